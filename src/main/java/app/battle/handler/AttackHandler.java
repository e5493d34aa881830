/*
 * Sends one list request, protocol 24010, built from an ArmyTarget. When the reply arrives, it
 * either shows a toast or opens a ranking page under the target's parentWindow. execute must run
 * first. onProtocolFinished then reads the same armyTarget again for the parent window and
 * section. The reply's errorCode field works as a category code: it picks the toast on failure and
 * the page on success.
 */
package app.battle.handler;

import app.net.Protocol;
import app.game.client.data.net.model.TorvaNorListData;
import app.battle.step.BaseCommand;
import app.battle.model.ArmyTarget;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.torvanor.rank.TorvaNorRankPage;
import app.rank.torvanor.ChallengeRankPage;
import app.rank.city.CityChallengeRankPage;
import app.ranking.ui.RankCompetitionPage;
import app.ui.rank.officer.OfficerRankFragment;
import app.torvanor.search.PlayerRankFragment;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class AttackHandler extends BaseCommand {

    /**
     * Read twice: sectionId, label and mode go into the request, and parentWindow and sectionId
     * are read again when the reply builds the page, so reassigning it between the two calls
     * changes which page is built.
     */
    public ArmyTarget armyTarget;

    public AttackHandler(ArmyTarget target) {
        this.armyTarget = target;
    }

    @Override
    public void execute() {
        super.execute();

        // The same number 24010 is passed to createProtocol and to send, and onProtocolFinished
        // matches the reply by that number.
        TorvaNorListData data = (TorvaNorListData) network.createProtocol(24010);
        data.setTarget(armyTarget.sectionId, armyTarget.label, armyTarget.mode);
        network.send(this, 24010);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        switch (protocol.protocolId) {
            case 24010:
                TorvaNorListData listData = (TorvaNorListData) protocol;
                // Nothing found: show the message for the requested category
                if (listData.result == 0) {
                    // The codes share three messages: 0, 10 and 11 show S50039; 1, 7 and 9 show
                    // S50040; 2 and 3 have their own. Any other code shows no toast but still
                    // hides the loading indicator.
                    switch (listData.errorCode) {
                        case 0:
                            MainSceneUi.getInstance().animToast.showToastById(R.string.S50039);
                            break;
                        case 1:
                            MainSceneUi.getInstance().animToast.showToastById(R.string.S50040);
                            break;
                        case 2:
                            MainSceneUi.getInstance().animToast.showToastById(R.string.no_such_officer);
                            break;
                        case 3:
                            MainSceneUi.getInstance().animToast.showToastById(R.string.S50041);
                            break;
                        case 7:
                        case 9:
                            MainSceneUi.getInstance().animToast.showToastById(R.string.S50040);
                            break;
                        case 10:
                        case 11:
                            MainSceneUi.getInstance().animToast.showToastById(R.string.S50039);
                            break;
                        default:
                    }
                    activity.hideLoading();
                    return;
                }
                TabWindow page;
                // On success the same code picks the page. 0 and 11 both open PlayerRankFragment
                // for the target's sectionId, and 9 and 10 share RankCompetitionPage, which gets
                // the code itself as its byte argument. An unknown code hides the loading
                // indicator and returns without opening anything.
                switch (listData.errorCode) {
                    case 0:
                    case 11:
                        page = new PlayerRankFragment(armyTarget.parentWindow, GameActivity.instance, armyTarget.sectionId);
                        break;
                    case 1:
                        page = new TorvaNorRankPage(armyTarget.parentWindow, GameActivity.instance);
                        break;
                    case 2:
                        page = new OfficerRankFragment(armyTarget.parentWindow, GameActivity.instance);
                        break;
                    case 3:
                        page = new CityChallengeRankPage(armyTarget.parentWindow);
                        break;
                    case 7:
                        page = new ChallengeRankPage(armyTarget.parentWindow, GameActivity.instance);
                        break;
                    case 9:
                        page = new RankCompetitionPage(armyTarget.parentWindow, GameActivity.instance, (byte) 9);
                        break;
                    case 10:
                        page = new RankCompetitionPage(armyTarget.parentWindow, GameActivity.instance, (byte) 10);
                        break;
                    default:
                        activity.hideLoading();
                        return;
                }
                // The page is shown before the loading indicator is hidden. Every path through the
                // 24010 case ends with hideLoading, while a reply with any other protocolId is
                // ignored.
                windowManager.showWindow(page);
                activity.hideLoading();
                break;
        }
    }
}
