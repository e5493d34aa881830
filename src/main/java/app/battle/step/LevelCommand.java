/*
 * Sends the level as the selected id of request 5010. A reply code of 0 ends with a toast. Any
 * other code fills request 5008 from the level, the reply's selectedIndex, the flag and the code,
 * then sends it. The 5008 reply refreshes the window.
 */
package app.battle.step;

import app.net.Protocol;
import app.net.message.data.MultiPacket;
import app.net.message.data.RoomPacket;
import app.ui.mainscene.MainSceneUi;
import app.ui.screen.action.data.LevelInfo;

import com.belleria.war2victorylib.R;

@Deprecated
public class LevelCommand extends BaseCommand {
    public final LevelInfo info;

    public LevelCommand(LevelInfo param) {
        info = param;
    }

    @Override
    public void execute() {
        activity.showLoading();
        ((RoomPacket) network.getProtocol(5010))
                .setSelectedId(info.level);
        network.send(this, 5010);

    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        switch (protocol.protocolId) {

            case 5010: {
                final RoomPacket joinReplyData = (RoomPacket) protocol;
                // Code 0 stops the chain here: loading is hidden, and no 5008 request is sent.
                if (joinReplyData.code == 0) {
                    activity.hideLoading();
                    MainSceneUi.getInstance().toastBar.showToast(R.string.S50040);
                } else {
                    // 更新结构
                    MultiPacket data5008 = (MultiPacket) network
                            .getProtocol(5008);

                    // Combines the command's own level with the index chosen by the server in the
                    // 5010 reply.
                    data5008
                            .setGroup((info.level),
                                    joinReplyData.selectedIndex);

                    // The same reply code that selected this branch is passed on, together with
                    // the LevelInfo flag.
                    data5008.updateHandler(info.flag, joinReplyData.code);

                    network.send(this, 5008);

                }
                break;
            }

            case 5008:
                windowManager.refreshWindow();
                activity.hideLoading();
                break;
        }
    }
}
