/*
 * Checks for a notice with request 14032, using the item's time and mode 0. It then sends the
 * item's label as text setting 5015, either at once or after the dialog is confirmed. The 5015
 * reply requests 5013 and 5032, and the 5032 reply refreshes the window, shows a toast and hides
 * loading.
 */
package app.battle.step;

import app.battle.dialog.MessageDialog;
import app.net.GameData;
import app.net.Protocol;
import app.net.message.data.TextSetting;
import app.net.packet.event.NoticeCheckPacket;
import app.ui.alert.AlertManager;
import app.ui.mainscene.MainSceneUi;
import app.ui.screen.action.data.TimedInfo;

import com.belleria.war2victorylib.R;

/**
 * Asks for confirmation when the server requests it, then sends the text setting of the
 * given {@link TimedInfo}.
 */
public class SpawnCommand extends BaseCommand {
    public final TimedInfo info;

    public SpawnCommand(TimedInfo param) {
        this.info = param;
    }

    @Override
    public void execute() {
        // Shows loading directly, which matches what BaseCommand.execute does.
        activity.showLoading();
        ((NoticeCheckPacket) network.getProtocol(14032)).setRequest(
                info.time, 0);
        network.send(this, 14032);
    }


    @Override
    public void onProtocolFinished(Protocol protocol) {
        switch (protocol.protocolId) {

            case 14032: {
                final NoticeCheckPacket noticeData = (NoticeCheckPacket) protocol;

                // Any flag other than 1 sends 5015 immediately, with no confirmation.
                if (noticeData.noticeFlag != 1) {

                    TextSetting request = (TextSetting) GameData.getInstance()
                            .getProtocol(5015);
                    request.setText(info.label);
                    GameData.getInstance().send(this, 5015);

                } else {
                    // A flag of 1 defers the 5015 request to the dialog's OK button. If the dialog
                    // is not confirmed, nothing further is sent.
                    MessageDialog dialog = new MessageDialog(activity) {
                        @Override
                        public void onOkClicked() {
                            // Fills in the text again at click time. The same shared 5015 object
                            // from GameData is set up in both branches before it is sent.
                            TextSetting request = (TextSetting) GameData
                                    .getInstance().getProtocol(5015);
                            request.setText(SpawnCommand.this.info.label);
                            GameData.getInstance().send(SpawnCommand.this,
                                    5015);
                            super.onOkClicked();
                        }
                    };
                    dialog.setMessage(noticeData.noticeText);

                    AlertManager.show(activity, dialog);
                    // Loading is hidden while the dialog is open and is not shown again when OK
                    // sends 5015.
                    activity.hideLoading();
                }
            }
            break;

            // Ends the chain; the 5013 reply has no case and is ignored.
            case 5032:
                windowManager.refreshWindow();
                MainSceneUi.getInstance().toastBar.showToast(R.string.S550);
                activity.hideLoading();
                break;

            // The 5015 reply only triggers the next requests; the UI is updated when 5032 arrives.
            case 5015:
                GameData.getInstance().send(this,
                        5013,
                        5032);
                break;
        }
    }

}
