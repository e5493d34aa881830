/*
 * Sends a grid request (protocol 24009) with a column, row and mode. The reply's mode then picks a
 * follow-up request for the returned army, with the requested row as its city id. When a follow-up
 * reply arrives, the search page is refreshed at the requested position, or the window goes back
 * if there is no page. The handler is the listener for both steps. The loading indicator stays up
 * until one of these endings, a zero armyId, or an unhandled mode.
 */
package app.battle.handler;

import app.net.GameData;
import app.net.Protocol;
import app.game.client.data.net.model.TorvaNorData;
import app.game.client.data.net.model.TorvaNorRankInfo;
import app.game.client.data.net.model.BuffData;
import app.game.client.data.net.model.CityRankInfo;
import app.game.client.data.net.model.MemberListData;
import app.game.client.data.net.model.RankData;
import app.game.client.data.net.model.RankResponse;
import app.game.client.data.net.model.TroopAssignData;
import app.game.client.data.net.model.TroopRequestData;
import app.battle.step.BaseCommand;
import app.battle.model.GridTarget;
import app.ui.mainscene.MainSceneUi;
import com.belleria.war2victorylib.R;

public class TroopHandler extends BaseCommand {

    /**
     * Read in execute and again in both reply steps: row is the city id for every follow-up and,
     * with column, sets the refresh position.
     */
    public GridTarget gridTarget;

    public TroopHandler(GridTarget target) {
        this.gridTarget = target;
    }

    @Override
    public void execute() {
        super.execute();

        TroopRequestData requestData = (TroopRequestData) network.createProtocol(24009);
        // Follow-ups take their city id from gridTarget.row, not from this reply.
        requestData.setTarget(gridTarget.column, gridTarget.row, gridTarget.mode);
        network.send(this, 24009);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        // The cases match the protocol numbers passed to send above.
        switch (protocol.protocolId) {
            case 24009:
                TroopRequestData requestData = (TroopRequestData) protocol;
                // Modes map to follow-ups: 0 to 24001, 1 to 24008, 2 to 24006, 3 to 24004, 7 to
                // 24007, 9 to 24015, 10 to 24013, 11 to 24016. If armyId is 0 nothing is sent; the
                // loading indicator is hidden and a toast shown: S50039 for 0, 10 and 11, S50040
                // for 1, 7 and 9, no_such_officer for 2, S50041 for 3. Every branch returns, so
                // none falls into the cases below.
                switch (requestData.mode) {
                    case 0:
                        if (requestData.armyId != 0) {
                            TorvaNorData groupData = (TorvaNorData) GameData.getInstance()
                                    .createProtocol(24001);
                            groupData.setArmyId(requestData.armyId);
                            groupData.setCityId(gridTarget.row);
                            GameData.getInstance().send(this, 24001);
                            return;
                        }
                        activity.hideLoading();
                        MainSceneUi.getInstance().animToast.showToastById(R.string.S50039);
                        return;
                    case 1:
                        if (requestData.armyId != 0) {
                            MemberListData listData = (MemberListData) GameData.getInstance()
                                    .createProtocol(24008);
                            listData.setArmyId(requestData.armyId);
                            listData.setCityId(gridTarget.row);
                            GameData.getInstance().send(this, 24008);
                            return;
                        }
                        activity.hideLoading();
                        MainSceneUi.getInstance().animToast.showToastById(R.string.S50040);
                        return;
                    case 2:
                        if (requestData.armyId != 0) {
                            RankResponse rankData = (RankResponse) GameData.getInstance()
                                    .createProtocol(24006);
                            // rankType is read from the object just created and passed back in
                            // with the army id, so the request keeps whatever rank type that
                            // object already holds.
                            rankData.setTarget(requestData.armyId, rankData.rankType);
                            rankData.setCityId(gridTarget.row);
                            GameData.getInstance().send(this, 24006);
                            return;
                        }
                        activity.hideLoading();
                        MainSceneUi.getInstance().animToast.showToastById(R.string.no_such_officer);
                        return;
                    case 3:
                        if (requestData.armyId != 0) {
                            CityRankInfo rankInfo = (CityRankInfo) GameData.getInstance()
                                    .createProtocol(24004);
                            rankInfo.setArmyId(requestData.armyId);
                            rankInfo.setCityId(gridTarget.row);
                            GameData.getInstance().send(this, 24004);
                            return;
                        }
                        activity.hideLoading();
                        MainSceneUi.getInstance().animToast.showToastById(R.string.S50041);
                        return;
                    case 7:
                        if (requestData.armyId != 0) {
                            // Modes 7, 9 and 10 build and send through network, while the rest use
                            // GameData.getInstance().
                            TorvaNorRankInfo groupRankInfo = (TorvaNorRankInfo) network.createProtocol(24007);
                            groupRankInfo.setCityId(gridTarget.row);
                            groupRankInfo.setArmyId(requestData.armyId);
                            network.send(this, 24007);
                            return;
                        }
                        activity.hideLoading();
                        MainSceneUi.getInstance().animToast.showToastById(R.string.S50040);
                        return;
                    case 9:
                        if (requestData.armyId != 0) {
                            BuffData buffData = (BuffData) network.createProtocol(24015);
                            buffData.cityId = gridTarget.row;
                            buffData.setArmyId(requestData.armyId);
                            network.send(this, 24015);
                            return;
                        }
                        activity.hideLoading();
                        MainSceneUi.getInstance().animToast.showToastById(R.string.S50040);
                        return;
                    case 10:
                        if (requestData.armyId != 0) {
                            TroopAssignData assignData = (TroopAssignData) network.createProtocol(24013);
                            assignData.cityId = gridTarget.row;
                            assignData.setArmyId(requestData.armyId);
                            network.send(this, 24013);
                            return;
                        }
                        activity.hideLoading();
                        MainSceneUi.getInstance().animToast.showToastById(R.string.S50039);
                        return;
                    case 11:
                        if (requestData.armyId != 0) {
                            RankData rankRequest = (RankData) GameData.getInstance()
                                    .createProtocol(24016);
                            rankRequest.setArmyId(requestData.armyId);
                            rankRequest.setCityId(gridTarget.row);
                            GameData.getInstance().send(this, 24016);
                            return;
                        }
                        activity.hideLoading();
                        MainSceneUi.getInstance().animToast.showToastById(R.string.S50039);
                        return;
                    // Other modes end the chain with no follow-up and no toast.
                    default:
                        activity.hideLoading();
                        return;
                }
            // Each follow-up reply ends the same way; 24005 and 24012 are listed here too and take
            // the same refresh path.
            case 24001:
            case 24004:
            case 24005:
            case 24006:
            case 24007:
            case 24008:
            case 24012:
            case 24013:
            case 24015:
            case 24016:
                // Refresh the search page at the requested position, or leave the page
                if (gridTarget.city != null) {
                    // The refresh uses only the stored request: column as the index and row % 11 -
                    // 1 as the value. For example, row 14 gives 14 % 11 = 3, then 2, and row 11
                    // gives -1.
                    gridTarget.city.updateTabValue(gridTarget.column, gridTarget.row % 11 - 1);
                } else {
                    // Without a search page, the handler goes back instead of refreshing.
                    windowManager.goBack();
                }
                // The chain's last step hides the loading indicator after the refresh or goBack.
                activity.hideLoading();
                return;
        }
    }
}
