/*
 * A tab page that lists army entries for a TrainingQueuePanel in a paged grid. Its bottom bar
 * shows used against maximum space. CachingArmyAdapter records each row view by position so
 * getItemView can return it, and showDetail opens a TrainingDialog for a row. When the static
 * needsRefresh flag is true, the next onSelected clears it and reloads both the list and the space
 * bar.
 */
package app.telrador;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.list.GridPagerView;
import app.net.GameData;
import app.net.packet.ArmyData;
import app.net.packet.SpeedUpInfo;
import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class TelraDorPage extends TabWindow {

    public static boolean needsRefresh = false;

    public GridPagerView listController;
    public final TrainingQueuePanel factory;
    public CachingArmyAdapter adapter;
    public ViewGroup bottomView2;

    /**
     * Last view handed out for each position, filled as the grid asks for rows; getItemView
     * returns null for positions not yet shown.
     */
    public SparseArray<View> viewCache;
    public TextView freeSpaceText;

    public class CachingArmyAdapter extends ArmyListAdapter {

        public CachingArmyAdapter(TrainingQueuePanel panel) {
            super(panel);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            viewCache.put(position, view);
            return view;
        }

    }

    public TelraDorPage(TrainingQueuePanel panel) {
        super(GameActivity.instance);
        setTitleRes(R.string.S10144);
        factory = panel;
        viewCache = new SparseArray<View>();
    }

    @Override
    public View createContentView() {
        adapter = new CachingArmyAdapter(factory);
        listController = new GridPagerView(GameActivity.instance, adapter);
        // The grid gets the item count from the adapter only here; refreshList later goes through
        // refreshPages.
        listController.setItemCount(adapter.getCount());
        listController.setRefreshing(false);
        return listController.getRootView();
    }

    @Override
    public View createBottomView() {
        // bottomView2 must be assigned before updateFreeSpace runs, since every branch of that
        // method sets its visibility.
        bottomView2 = (ViewGroup) View.inflate(activity, R.layout.military_factory_bottom, null);
        freeSpaceText = (TextView) bottomView2.findViewById(R.id.free_space);
        updateFreeSpace();
        return bottomView2;
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onDeselected() {

    }

    @Override
    public void onRefresh() {
    }

    public void showDetail(int position) {
        // The row's entry supplies the info and army data; the panel and its building come from
        // this page.
        ArmyListAdapter.ArmyEntry entry = (ArmyListAdapter.ArmyEntry) adapter.getItem(position);
        TrainingDialog trainingDialog = new TrainingDialog(factory, factory.building, entry.info,
                entry.armyData);
        GameActivity.instance.windowManager.showWindow(trainingDialog);
    }

    public View getItemView(int location) {
        return viewCache.get(location);
    }

    @Override
    public void onSelected() {
        if (TelraDorPage.needsRefresh) {
            TelraDorPage.needsRefresh = false;
            refreshList();
            updateFreeSpace();
        }
    }

    /**
     * A missing building hides the bar, and types 14 and 25 also hide it under the S10144 title.
     * Other types show S10146 with used against maximum space. Used space sums count × unitCost
     * over info 3006, so counts 5 at cost 3 and 2 at cost 10 give 35. Maximum space is
     * buildingData.x × 10000, e.g. 40000 for an x of 4.
     */
    public final void updateFreeSpace() {
        if (factory.building == null) {
            bottomView2.setVisibility(View.GONE);
            return;
        }
        int type = factory.building.buildingData.type;
        if (type == 14 || type == 25) {
            setTitleRes(R.string.S10144);
            bottomView2.setVisibility(View.GONE);
        } else {
            setTitleRes(R.string.S10146);
            bottomView2.setVisibility(View.VISIBLE);
            SpeedUpInfo speedUpInfo = (SpeedUpInfo) GameData.getInstance().getInfo(3006);
            long useSpace = 0;
            for (int i = 0; i < speedUpInfo.getCount(); i++) {
                ArmyData army = speedUpInfo.getEntry(speedUpInfo.ids.get(i));
                useSpace += army.count * army.unitCost;
            }
            long maxSpace = factory.building.buildingData.x * 10000;
            String fmt = activity.getText(R.string.S09954).toString();
            String text = String.format(fmt, Long.toString(useSpace), Long.toString(maxSpace));
            freeSpaceText.setText(text);
        }
    }

    /**
     * Reloads the adapter's data before asking the grid to redraw its pages.
     */
    public void refreshList() {
        adapter.refresh();
        listController.refreshPages();
    }
}
