/*
 * Lists items that can be applied to the officer held in data object 11002 and runs a request
 * chain when one is chosen. onItemAction shows the loading indicator, fills the packet of request
 * 11034 with the officer's id and the item id, and submits it. onProtocolFinished then moves step
 * by step: after 11034 it requests 1005, 11027 and 11002, and after 11002 it refreshes the parent
 * SkillListPanel, pops this page and hides loading. A finished 8007 request reselects this panel
 * to update the diamond count.
 */
package app.ui.officer.learn;

import app.city.stats.CityIconTables;
import app.game.action.GameUtils;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.reply.BuffManager;
import app.net.message.reply.BuffSlotItem;
import app.net.protocol.reply.PlayerInfo;
import app.protocol.packet.OfficerBundle;
import app.protocol.packet.OfficerData;
import app.protocol.packet.SyncPacket;
import app.ui.base.BuildingSpeedPanel;
import app.ui.mainscene.MainSceneUi;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;

public class LearnSkillBookPanel extends BuildingSpeedPanel implements ProtocolListener {
    /**
     * Index into CityIconTables.levelTextIds for the status text on the left view.
     */
    public int officerIndex;

    /**
     * Reselected after a successful item use so the skill list reloads its officer data.
     */
    public SkillListPanel parentPanel;

    @Override
    public View createBottomView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.function_list_bottom, null);
        // diamondText is assigned here and read by onSelected, so this view must exist before the
        // panel is selected.
        diamondText = (TextView) view.findViewById(R.id.iv_diamond_value);
        PlayerInfo data = (PlayerInfo) GameData.getInstance().getData(1005);
        diamondText.setText(GameUtils.formatNumber((long) data.diamonds));

        return view;
    }

    @Override
    public void onHide() {

    }

    public LearnSkillBookPanel(SkillListPanel parent, int officerIndex) {
        super(GameActivity.instance.getString(R.string.skill_book_learn), 100, 100, parent.getOwner());
        this.officerIndex = officerIndex;
        parentPanel = parent;
    }

    @Override
    public void onSelected() {
        PlayerInfo data = (PlayerInfo) GameData.getInstance().getData(1005);
        diamondText.setText(GameUtils.formatNumber((long) data.diamonds));
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onDeselected() {

    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        // On an error state the buff list is reloaded in mode 8 by requesting 1005 and 8007, whose
        // completion reselects this panel, and the server's error message is shown.
        if (protocol.stateCode == -1) {
            // 发生错误
            BuffManager buffManager = (BuffManager) GameData.getInstance().getData(
                    8007);
            buffManager.setMode(8);

            GameData.getInstance().send(this, 1005, 8007);
            GameActivity.instance.hideLoading();
            MainSceneUi.getInstance().animToast.showError(protocol.errorMessage);
        } else if(protocol.protocolId == 11034){
            OfficerBundle bundle = (OfficerBundle) GameData.getInstance().getData(11002);
            // Copies the returned officer's id into the bundle before 11002 is requested again.
            bundle.setOfficerId(bundle.officer.id);
            GameData.getInstance().send(this, 1005,
                    11027, 11002);
        }
        else if(protocol.protocolId == 11002){
            // The parent reloads its officer data before this page is removed.
            parentPanel.onSelected();
            activity.windowManager.popPage();
            GameActivity.instance.hideLoading();
        }else if (protocol.protocolId == 8007) {
            onSelected();
        }
    }

    @Override
    public void update(Observable observable, Object o) {
    }

    @Override
    public void onItemAction(BuffSlotItem itemInfo, int buffId, boolean speedUnit) {
        GameActivity.instance.showLoading();
        OfficerBundle bundle = (OfficerBundle) GameData.getInstance().getData(
                11002);
        SyncPacket packet = (SyncPacket) GameData.getInstance().getData(
                11034);
        // The officer comes from the 11002 bundle, not from officerIndex.
        packet.setSync(bundle.officer.id,itemInfo.itemId);
        GameData.getInstance().submit(true, this, 11034);
    }

    public TextView diamondText;

    @Override
    public View createLeftView() {
        View leftView = View.inflate(activity, R.layout.function_offcer_get_exp_left_layout,
                null);
        TextView tvOfficerName = (TextView) leftView.findViewById(R.id.tv_officer_name);
        ImageView ivOfficerLevel = (ImageView) leftView.findViewById(R.id.iv_officer_star);
        ImageView ivOfficer = (ImageView) leftView.findViewById(R.id.iv_officer_icon);
        TextView tvOfficerLevel = (TextView) leftView.findViewById(R.id.tv_officer_level);
        TextView tv_use_to = (TextView) leftView.findViewById(R.id.textview_state);
        OfficerBundle officerinfoData = (OfficerBundle) GameData.getInstance().getData(
                11002);
        OfficerData officer = officerinfoData.officer;
        // A marked value of 1 sets the suffix to the nv01s988 text, and any other value clears it;
        // the suffix is written into the shared officer object.
        if (officer.marked == 1) {
            officer.suffix = activity.getString(R.string.nv01s988);
        } else {
            officer.suffix = "";
        }
        // A name with plusLevel 2 and an empty suffix shows as the name followed by +2; with
        // plusLevel 0 the name shows alone.
        if (officer.plusLevel > 0) {
            tvOfficerName.setText(officer.name + "+" + officer.plusLevel + officer.suffix);
        } else {
            tvOfficerName.setText(officer.name + officer.suffix);
        }

        // star must be between 1 and the length of starIcons.
        ivOfficerLevel.setImageResource(CityIconTables.starIcons[officer.star - 1]);
        ImageLoader.showImageById(officer.imageId, SpriteType.officer, ivOfficer);
        tvOfficerLevel.setText(activity.getString(R.string.lv) + officer.level);
        tv_use_to.setText(CityIconTables.levelTextIds[officerIndex]);
        return leftView;
    }

}
