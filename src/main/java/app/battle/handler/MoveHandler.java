/*
 * Asks where an army stands for one search-page index (protocol 24011). Depending on the reply's
 * mode, it then sends a second request for that army and city. When the second reply arrives, it
 * refreshes the search page or goes back. The handler is the listener for both steps, so
 * onProtocolFinished sees the first reply and later the follow-up reply. The loading indicator
 * stays up across both round trips. It is hidden when the chain ends: on the follow-up reply, on a
 * zero armyId, or on an unhandled mode.
 */
package app.battle.handler;

import app.net.GameData;
import app.net.Protocol;
import app.game.client.data.net.model.TorvaNorData;
import app.game.client.data.net.model.TorvaNorRankInfo;
import app.game.client.data.net.model.ArmyMoveData;
import app.game.client.data.net.model.BuffData;
import app.game.client.data.net.model.MemberListData;
import app.game.client.data.net.model.RankData;
import app.game.client.data.net.model.TroopAssignData;
import app.battle.step.BaseCommand;
import app.battle.model.CityPosition;
import app.ui.mainscene.MainSceneUi;
import com.belleria.war2victorylib.R;

public class MoveHandler extends BaseCommand {

    /**
     * Final, so execute and the follow-up step read the same position. index is sent in the
     * request, and whether city is null decides between refreshing and going back.
     */
    public final CityPosition cityPosition;

    public MoveHandler(CityPosition cityPosition) {
        this.cityPosition = cityPosition;
    }

    @Override
    public void execute() {
        super.execute();

        ArmyMoveData moveData = (ArmyMoveData) network.createProtocol(24011);
        moveData.setIndex(cityPosition.index);
        network.send(this, 24011);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        // Replies are told apart by protocolId, which holds the protocol number that was passed to
        // send.
        switch (protocol.protocolId) {
            case 24011:
                ArmyMoveData moveData = (ArmyMoveData) protocol;
                // Each mode maps to one follow-up carrying this reply's armyId and cityId: 0 to
                // 24001, 1 to 24008, 7 to 24007, 9 to 24015, 10 to 24013, 11 to 24016. With an
                // armyId of 0 nothing is sent; the loading indicator is hidden and a toast shown,
                // S50039 for modes 0, 10 and 11 and S50040 for 1, 7 and 9. Every branch returns,
                // so control never falls into the follow-up cases below.
                switch (moveData.mode) {
                    case 0:
                        if (moveData.armyId != 0) {
                            TorvaNorData armyData = (TorvaNorData) GameData.getInstance().createProtocol
                                    (24001);
                            armyData.setArmyId(moveData.armyId);
                            armyData.setCityId(moveData.cityId);
                            GameData.getInstance().send(this, 24001);
                            // Returning here leaves the loading indicator showing until the 24001
                            // reply reaches the lower cases.
                            return;
                        }
                        activity.hideLoading();
                        MainSceneUi.getInstance().animToast.showToastById(R.string.S50039);
                        return;
                    case 1:
                        if (moveData.armyId != 0) {
                            MemberListData listData = (MemberListData) GameData.getInstance()
                                    .createProtocol(24008);
                            listData.setArmyId(moveData.armyId);
                            listData.setCityId(moveData.cityId);
                            GameData.getInstance().send(this, 24008);
                            return;
                        }
                        activity.hideLoading();
                        MainSceneUi.getInstance().animToast.showToastById(R.string.S50040);
                        return;
                    case 7:
                        if (moveData.armyId != 0) {
                            // This mode builds and sends through network, while the other modes
                            // use GameData.getInstance().
                            TorvaNorRankInfo groupData = (TorvaNorRankInfo) network.createProtocol(24007);
                            groupData.setCityId(moveData.cityId);
                            groupData.setArmyId(moveData.armyId);
                            network.send(this, 24007);
                            return;
                        }
                        activity.hideLoading();
                        MainSceneUi.getInstance().animToast.showToastById(R.string.S50040);
                        return;
                    case 9:
                        if (moveData.armyId != 0) {
                            BuffData troopData = (BuffData) GameData.getInstance().createProtocol
                                    (24015);
                            troopData.setArmyId(moveData.armyId);
                            troopData.cityId = moveData.cityId;
                            GameData.getInstance().send(this, 24015);
                            return;
                        }
                        activity.hideLoading();
                        MainSceneUi.getInstance().animToast.showToastById(R.string.S50040);
                        return;
                    case 10:
                        if (moveData.armyId != 0) {
                            TroopAssignData assignData = (TroopAssignData) GameData.getInstance()
                                    .createProtocol(24013);
                            assignData.setArmyId(moveData.armyId);
                            assignData.cityId = moveData.cityId;
                            GameData.getInstance().send(this, 24013);
                            return;
                        }
                        activity.hideLoading();
                        MainSceneUi.getInstance().animToast.showToastById(R.string.S50039);
                        return;
                    case 11:
                        if (moveData.armyId != 0) {
                            RankData rankData = (RankData) GameData.getInstance().createProtocol
                                    (24016);
                            rankData.setArmyId(moveData.armyId);
                            rankData.setCityId(moveData.cityId);
                            GameData.getInstance().send(this, 24016);
                            return;
                        }
                        activity.hideLoading();
                        MainSceneUi.getInstance().animToast.showToastById(R.string.S50039);
                        return;
                    // Any other mode ends the chain with no follow-up and no toast.
                    default:
                        activity.hideLoading();
                        return;
                }
            case 24001:
            case 24008:
            case 24007:
            case 24013:
            case 24015:
            case 24016:
                // Refresh the search page at the reported position, or leave the page
                if (cityPosition.city != null) {
                    // The cityId for the refresh is read from the object createProtocol(24011)
                    // returns, not from the follow-up reply. It becomes cityId % 11 - 1: cityId 25
                    // gives 25 % 11 = 3, then 2, and a cityId that is a multiple of 11 gives -1.
                    ArmyMoveData data = (ArmyMoveData) GameData.getInstance()
                            .createProtocol(24011);
                    cityPosition.city.updateTabValue(
                            cityPosition.index, data.cityId % 11 - 1);
                } else {
                    // With no search page to refresh, the handler leaves the current window
                    // instead.
                    windowManager.goBack();
                }
                activity.hideLoading();
                return;
        }
    }
}
