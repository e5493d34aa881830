/*
 * Builds a building panel whose left side shows a title with the current city level, and whose
 * right side shows a quota line, a highlighted item card and a speed-item list; a VipBottomPanel
 * manages the bottom list. Both the right view and updateItemView read the shared data object
 * 11001. Its used and max counts fill the quota text, and a positive used count both reveals the
 * item card and removes buff item 59 from the list held by data object 8007. The use button and
 * each per-item action start a SkillBookUseTask, which reloads 11001 and closes the page when
 * done.
 */
package app.ui.city.officer;

import app.market.chest.VipBottomPanel;
import app.net.GameData;
import app.net.message.reply.BuffManager;
import app.net.message.reply.BuffSlotItem;
import app.protocol.packet.MilitarySchoolData;
import app.ui.base.BuildingSpeedPanel;
import app.ui.dialog.TabWindow;
import app.city.stats.CityStats;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.NoScrollListView;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class MilitarySchoolPanel extends BuildingSpeedPanel {

    /**
     * Created in createBottomView and refreshed by onRefresh, so the bottom view must be built
     * before the first refresh.
     */
    public VipBottomPanel listController;

    public TextView itemName;
    public TextView itemTip;
    public TextView itemDesc;
    public ImageView itemIcon;
    public ImageButton useButton;
    public ViewGroup itemLayout;
    public View itemLine;

    public MilitarySchoolPanel(String name, TabWindow controller) {
        super(name, controller);
    }

    @Override
    public View createBottomView() {
        listController = new VipBottomPanel(activity, false);
        return listController.getView();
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
        super.onRefresh();
        listController.refresh();
    }

    @Override
    public View createLeftView() {
        View leftView = View.inflate(activity, R.layout.military_school_refresh_left, null);

        TextView tv_name = (TextView) leftView.findViewById(R.id.military_school_name);

        // The title joins the S10205 string with S09988 formatted using the current city level, so
        // the level number follows the building name.
        String name = activity.getString(R.string.S10205);
        int level = CityStats.currentLevel();
        name = name + String.format(activity.getString(R.string.S09988), level);
        tv_name.setText(name);

        return leftView;
    }

    @Override
    public View createRightView() {
        View rightView = View.inflate(activity, R.layout.military_school_refresh_right, null);

        itemLayout = (ViewGroup) rightView.findViewById(R.id.item_layout);
        itemLine = rightView.findViewById(R.id.item_line);

        itemIcon = (ImageView) rightView.findViewById(R.id.functional_stockpile_item_icon);

        itemName = (TextView) rightView.findViewById(R.id.functional_stockpile_item_name);

        itemTip = (TextView) rightView.findViewById(R.id.functional_stockpile_item_tip);
        itemDesc = (TextView) rightView.findViewById(R.id.functional_stockpile_item_des);

        useButton = (ImageButton) rightView
                .findViewById(R.id.functional_stockpile_item_button_use);

        // The diamond icon, possession text and quota hint from this layout are not used here and
        // are hidden.
        ImageView diamondIcon = (ImageView) rightView.findViewById(R.id.imageview_diamond);
        diamondIcon.setVisibility(View.GONE);
        TextView possessText = (TextView) rightView.findViewById(R.id.textview_possess);
        possessText.setVisibility(View.GONE);

        TextView hintText = (TextView) rightView.findViewById(R.id.text_guota_number);
        hintText.setVisibility(View.GONE);
        useButton.setBackgroundResource(R.drawable.button_selector_free_help);

        // With used 1 and max 3, the tip reads the nv01s183 text followed by 1/3.
        MilitarySchoolData data = (MilitarySchoolData) GameData.getInstance().getData(
                11001);
        itemTip.setText(activity.getString(R.string.nv01s183) + data.used + "/"
                + data.max);

        // drop item 59 from the list while free uses remain
        if (data.used > 0) {
            // The first entry whose itemId is 59 is removed from the list returned by data object
            // 8007. The break is needed because removing shifts later entries down and leaves
            // count one too high, so going on would read past the end.
            BuffManager manager = (BuffManager) GameData.getInstance().getData(
                    8007);
            ArrayList<BuffSlotItem> items = manager.getItems();
            int count = items.size();
            BuffSlotItem item = null;
            int buffId = 59;
            for (int i = 0; i < count; i++) {
                item = items.get(i);
                if (item.itemId == buffId) {
                    items.remove(i);
                    break;
                }
            }
        }

        // Without an item id the task sends request 11003 instead of the item request 11048.
        useButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 1);

                SkillBookUseTask useTask = new SkillBookUseTask();
                useTask.execute();
            }
        });

        // The list takes the value stretched had before this call, and then stretched is set to
        // true, so only a view created while it is still false starts unstretched.
        listView = (NoScrollListView) rightView.findViewById(R.id.list_view);
        listView.setStretched(stretched);
        stretched = true;

        adapter = new SpeedAdapter(activity);
        listView.setAdapter(adapter);

        updateItemView();

        return rightView;
    }

    @Override
    public void onItemAction(BuffSlotItem itemInfo, int buffId, boolean speedUnit) {
        SkillBookUseTask useTask = new SkillBookUseTask(itemInfo.itemId);
        useTask.execute();
    }

    /**
     * Reads data object 11001 again. When used is above zero the card shows its icon, name and
     * description; at zero the card and its divider line are both set to GONE and take no space.
     */
    public final void updateItemView() {
        MilitarySchoolData data = (MilitarySchoolData) GameData.getInstance().getData(
                11001);

        int visibility = View.VISIBLE;

        if (data.used > 0) {
            ImageLoader.showImageById(data.iconId, SpriteType.cimelia, itemIcon);

            itemName.setText(data.itemName);
            itemDesc.setText(data.itemDesc);
        } else {
            visibility = View.GONE;
        }

        itemLayout.setVisibility(visibility);
        itemLine.setVisibility(visibility);
    }
}
