/*
 * Asks for a name and, on OK, gives it to one search target chosen by the dialog's mode, then
 * sends that target's request. Mode 0 serves the officer or army target and mode 1 the list or
 * group target, so the matching setter has to be called before the dialog is shown. In each mode
 * the first non-null target of the pair wins.
 */
package app.officer.equipment.ui;

import app.battle.dialog.MessageDialog;
import app.battle.popup.TreasureBagPage;
import app.battle.popup.TreasureFragment;
import app.net.GameData;
import app.officer.equipment.ui.list.EquipmentListPage;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.belleria.war2victorylib.R;

/**
 * Popup dialog asking for a name to search by. On confirm it hands the name
 * to whichever target page is set for the dialog's mode and sends that
 * page's request (12012 / 12005 in mode 0, 11044 / 12001 in mode 1).
 */
public class FindByNameDialog extends MessageDialog {

    /**
     * Only the two targets that belong to the current mode are ever read. The others may stay
     * null.
     */
    public EquipmentListPage listTarget;
    public TreasureFragment groupTarget;
    public app.medal.ui.ArmyMedalPage officerTarget;
    public TreasureBagPage armyTarget;
    /**
     * Found in the inflated layout by the constructor. It is the only input that onOkClicked
     * reads.
     */
    public final EditText nameInput;
    public int mode;

    public FindByNameDialog(Context ctx, int type) {
        super(ctx);
        mode = type;
        contentView = View.inflate(
                ctx,
                R.layout.find_by_name_layout,
                null);

        nameInput = (EditText) contentView
                .findViewById(R.id.name_input);
    }

    @Override
    public void onOkClicked() {
        // An empty field returns at once, so no loading indicator is shown and no request is sent.
        if (nameInput.getText().toString().equals("")) {
            return;
        }

        String name = nameInput.getText().toString();

        // Any mode other than 0 or 1 matches no case, so nothing is sent.
        switch (mode) {
            case 0:
                activity.showLoading();

                // The officer target is checked first, so when both are set only the officer
                // target gets the name and the request.
                if (officerTarget != null) {
                    officerTarget
                            .requestFilter(name);
                    GameData.getInstance()
                            .request(officerTarget, 12012);
                } else if (armyTarget != null) {
                    armyTarget
                            .applySearch(name);
                    GameData.getInstance().request(armyTarget, 12005);
                }

                break;

            case 1:
                activity.showLoading();

                // Filled by EquipmentListPage through setListTarget. setEquipName moves its shared
                // packet back to page 1 with the name before 11044 is sent.
                if (listTarget != null) {
                    listTarget
                            .setEquipName(name);
                    GameData.getInstance()
                            .request(listTarget, 11044);
                } else if (groupTarget != null) {
                    groupTarget
                            .applySearch(name);
                    GameData.getInstance().request(groupTarget, 12001);
                }

                break;
        }
    }

    public void setListTarget(EquipmentListPage target) {
        listTarget = target;
    }

    public void setGroupTarget(TreasureFragment target) {
        groupTarget = target;
    }

    public void setOfficerTarget(app.medal.ui.ArmyMedalPage target) {
        officerTarget = target;
    }

    public void setArmyTarget(TreasureBagPage target) {
        armyTarget = target;
    }
}
