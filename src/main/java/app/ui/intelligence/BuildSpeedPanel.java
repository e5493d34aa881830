/*
 * Shows a two-pane window for one AlarmItem: the left pane shows the entry's owner and a target
 * icon chosen from its extraCode, and the right pane lists the stockpile items held in the
 * protocol registered as 20014. Each list row keeps its item's id, name, cost and capacity in a
 * reused holder. Pressing the row's use button asks for confirmation and then runs a
 * TroopCancelTask with those values and the parent window. The adapter is created in
 * createRightView, so that must run before onRefresh, which re-reads the list and redraws.
 */
package app.ui.intelligence;

import app.army.task.TroopCancelTask;
import app.game.action.DialogHelper;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.packet.AlarmItem;
import app.net.packet.StockpileData;
import app.net.packet.StockpileItem;
import app.net.packet.TokenProtocol;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.NoScrollListView;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

/**
 * 建造加速面板：左侧显示情报目标，右侧列出仓库道具
 */
public class BuildSpeedPanel extends TwoPaneWindow implements ProtocolListener {


    public TextView nameText;
    public TextView levelText;
    public FrameLayout bottom1Layout;
    public FrameLayout bottom2Layout;
    public NoScrollListView listView;
    public TextView titleText;

    public StockpileAdapter adapter;
    public ImageView iconView;

    /**
     * The alarm entry this panel was opened for; createLeftView reads its owner and extraCode, so
     * it must be set before the views are built.
     */
    public AlarmItem info;

    public BuildSpeedPanel(GameActivity activity, TabWindow tabWindow, boolean canDrag, AlarmItem pageEntry) {
        super(activity, tabWindow, canDrag);
        setTitleRes(R.string.nv01s706);
        // Only stores the entry here; the views that read it are built later in createLeftView and
        // createRightView.
        info = pageEntry;

    }

    @Override
    public View createBottomView() {
        // No bottom bar is built for this panel, so null is returned instead of a view.
        return null;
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
    public void onSelected() {

    }

    @Override
    public void onRefresh() {
        // Goes through the adapter's override, which re-reads the item list from protocol 20014
        // before redrawing; adapter is null until createRightView has run.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {

    }

    @Override
    public View createLeftView() {
        View view = View.inflate(activity, R.layout.building_speed_left_layout, null);
        bottom1Layout = (FrameLayout) view.findViewById(R.id.left_bottom1_layout);
        // Both bottom strips of the left layout and the level line are hidden, so only the name
        // and the icon remain visible.
        bottom1Layout.setVisibility(View.GONE);
        nameText = (TextView) view.findViewById(R.id.name_text);
        levelText = (TextView) view.findViewById(R.id.level_text);
        levelText.setVisibility(View.GONE);
        nameText.setText(info.owner);
        iconView = (ImageView) view.findViewById(R.id.left_layout_icon);

        // The icon name is derived from extraCode by IntelligenceItemUtil and loaded from the
        // intelligence sprite set.
        String iconPath = IntelligenceItemUtil.getTargetIconName(info.extraCode);
        ImageLoader.showImage(iconPath, SpriteType.intelligence, iconView);

        bottom2Layout = (FrameLayout) view.findViewById(R.id.left_bottom2_layout);
        bottom2Layout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public View createRightView() {
        View view = View.inflate(activity, R.layout.building_speed_right_layout, null);
        titleText = (TextView) view.findViewById(R.id.textview_title);
        titleText.setText(R.string.S10017);
        listView = (NoScrollListView) view.findViewById(R.id.list_view);
        listView.setStretched(true);
        adapter = new StockpileAdapter();
        listView.setAdapter(adapter);

        return view;
    }

    /**
     * The list reference is taken from protocol 20014 at construction and taken again in
     * notifyDataSetChanged, so a list replaced inside that protocol appears only after a refresh.
     */
    public class StockpileAdapter extends BaseAdapter {

        public ArrayList<StockpileItem> items;

        public StockpileAdapter() {

            items = ((StockpileData) GameData.getInstance().getProtocol(20014))
                .itemList;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {

            return items.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            StockpileHolder holder;
            // Rows are recycled: a layout and holder are created only when no convertView is
            // given, and the holder is kept in the view's tag so later binds reuse its lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.functional_stockpile_item, null);
                holder = new StockpileHolder(getParentWindow());

                holder.icon = (ImageView) convertView.findViewById(R.id.functional_stockpile_item_icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.functional_stockpile_item_name);
                holder.tipText = (TextView) convertView.findViewById(R.id.functional_stockpile_item_tip);
                holder.descText = (TextView) convertView.findViewById(R.id.functional_stockpile_item_des);
                holder.useButton = (ImageButton) convertView.findViewById(R.id.functional_stockpile_item_button_use);

                holder.diamondIcon = (ImageView) convertView.findViewById(R.id.imageview_diamond);
                holder.possessText = (TextView) convertView.findViewById(R.id.textview_possess);
                holder.quotaText = (TextView) convertView.findViewById(R.id.text_guota_number);

                convertView.setTag(holder);
            } else {
                holder = (StockpileHolder) convertView.getTag();
            }

            StockpileItem item = items.get(position);
            ImageLoader.showImageById(item.iconId, SpriteType.cimelia, holder.icon);
            holder.nameText.setText(item.name);
            // The tip text shows the owned count as a plain number.
            holder.tipText.setText(Integer.toString(item.count));

            // Every bind hides the diamond icon and the quota text and shows the possess text,
            // which resets anything a recycled row was showing.
            holder.diamondIcon.setVisibility(View.GONE);
            holder.possessText.setVisibility(View.VISIBLE);
            holder.quotaText.setVisibility(View.GONE);
            // The use button is enabled only for a positive count; a count of 0 leaves it
            // disabled.
            if (item.count > 0) {
                holder.useButton.setEnabled(true);
            } else {
                holder.useButton.setEnabled(false);
            }
            holder.descText.setText(item.description);
            // These fields are rewritten on every bind because a recycled holder still has the
            // values of the row it last showed, and its click handler reads them.
            holder.itemId = item.id;
            holder.itemName = item.name;

            TokenProtocol tokenProtocol = ((TokenProtocol) GameData
                .getInstance().getProtocol(20011));
            // Cost treats the token index as a percentage of basePrice and rounds to the nearest
            // whole number: basePrice 250 with index 120 gives 250 × 120 × 0.01 = 300.
            holder.cost = Math.round(item.basePrice * tokenProtocol.index * 0.01f);
            // Capacity is copied from the token time and is passed to TroopCancelTask when the
            // dialog is confirmed.
            holder.capacity = tokenProtocol.time;

            // The holder itself is the click handler, so a click uses the values this bind just
            // stored.
            holder.useButton.setOnClickListener(holder);
            holder.useButton.setBackgroundResource(R.drawable.button_selector_use);
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // Takes the list again before the base call tells the list view to redraw, so getCount
            // and getView read the current data.
            items = ((StockpileData) GameData.getInstance().getProtocol(20014))
                .itemList;
            super.notifyDataSetChanged();
        }

        /**
         * Per-row cache of views plus the bound item's values, which onClick reads to build the
         * confirmation and the task.
         */
        public class StockpileHolder implements ImageLoader.LoadCallback, View.OnClickListener {

            public ImageView icon;
            public TextView nameText;
            public TextView tipText;
            public TextView descText;
            public ImageButton useButton;
            public ImageView diamondIcon;
            public TextView possessText;
            public TextView quotaText;

            public int itemId;
            public String itemName;
            public int cost;
            public long capacity;

            public TabWindow parentPanel;

            public StockpileHolder(TabWindow parent) {
                parentPanel = parent;
            }

            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 1);
                // The message is formatted from nv01s708 with the item name and cost; the task
                // runs only when the dialog's own button listener fires.
                DialogHelper.showMessageDefault(
                    GameActivity.instance.getString(R.string.nv01s708, itemName, cost),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new TroopCancelTask(itemId, capacity, parentPanel).execute();
                        }
                    }
                );
            }

            @Override
            public void onImageLoaded(Bitmap bm, String url) {
                // A null bitmap is skipped, so a failed load leaves the current image in place.
                if (bm != null) {
                    icon.setImageBitmap(bm);
                }
            }

        }
    }
}
