/*
 * Sends a notice check (14032) for the current player. Depending on the notice flag, it sends 5023
 * straight away or after the user confirms a dialog. It then reloads 1017, 1005 and 5001. The
 * final 5001 reply resets the scene, closes a window, may switch to the city scene, shows a toast
 * and clears the cached 5062 record map.
 */
package app.battle.step;

import app.net.GameData;
import app.net.Protocol;
import app.net.ServerConfig;
import app.net.message.data.RecordMap;
import app.net.packet.event.NoticeCheckPacket;
import app.battle.dialog.MessageDialog;
import app.ui.alert.AlertManager;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victorylib.R;

public class ReturnCommand extends BaseCommand {

    public ReturnCommand() {
    }

    @Override
    public void execute() {
        super.execute();
        ((NoticeCheckPacket) network.getProtocol(14032)).setRequest(
                ServerConfig.playerId, 1);
        // Sends 14032 with the player's id and mode 1; SpawnCommand sends the item's time
        // and 0.
        network.send(this, 14032);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        switch (protocol.protocolId) {

            case 14032:

                NoticeCheckPacket noticeData = (NoticeCheckPacket) protocol;

                // Any flag other than 1 skips the dialog and continues the chain at once.
                if (noticeData.noticeFlag != 1) {

                    network.send(this, 5023);

                } else {
                    // A flag of 1 shows the notice text and waits; the chain resumes only from
                    // onOkClicked.
                    MessageDialog dialog = new MessageDialog(activity) {
                        @Override
                        public void onOkClicked() {

                            // Passes the outer command as listener, so the 5023 reply still
                            // arrives in this onProtocolFinished.
                            ReturnCommand.this.network.send(ReturnCommand.this,
                                    5023);

                            super.onOkClicked();
                        }
                    };
                    dialog.setMessage(noticeData.noticeText);

                    AlertManager.show(activity, dialog);
                    // Loading is hidden while the dialog waits; sending 5023 from the dialog does
                    // not show it again.
                    activity.hideLoading();
                }
                break;

            case 5023:

                // Only the 5001 reply is handled afterwards, so it is the one that finishes the
                // command.
                GameData.getInstance().send(this, 1017,
                        1005, 5001);
                break;

            case 5001:

                activity.getSceneHolder().reset();
                activity.hideLoading();
                windowManager.closeWindow();

                // Scene types 5 and 6 lead to showCityScene; for any other type the current scene
                // stays.
                int sceneType = activity.getCurrentScene().getType();

                if (sceneType == 5 || sceneType == 6) {
                    activity.showCityScene();
                }

                MainSceneUi.getInstance().toastBar.showToast(
                        R.string.S11065);

                // Resets the cached 5062 data in place, setting count to 0 and emptying records.
                RecordMap recordMapData = (RecordMap) GameData.getInstance()
                        .getProtocol(5062);
                recordMapData.count = 0;
                recordMapData.records.clear();
                break;
        }
    }
}
