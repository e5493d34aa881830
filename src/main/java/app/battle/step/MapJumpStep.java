/*
 * Sends 9004 built from the stored PlayerInfo, chains 9001 after it, and when 9001 finishes hides
 * loading, closes every window and shows a toast.
 */
package app.battle.step;

import app.ui.screen.action.data.PlayerInfo;
import app.net.Protocol;
import app.net.request.PlayerInfoRequest;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victorylib.R;

 public class MapJumpStep extends BaseCommand{


    public final PlayerInfo position;

    public MapJumpStep(PlayerInfo position) {
        this.position = position;
    }

     @Override
    public void execute() {
        super.execute();

        PlayerInfoRequest packet = (PlayerInfoRequest)network.getPacket(9004);
        // position must be non-null here, since its name and title are read while building the
        // request.
        packet.setPlayerInfo("",(byte) 1,
                position.name, position.title);
        network.send(this, 9004);
    }

     @Override
     public void onProtocolFinished(Protocol protocol) {
        int id = protocol.protocolId;
        if (id == 9004) {
            // 9001 is sent only after 9004 completes, so the windows close only after both
            // replies.
            network.send(this, 9001);
        } else if (id == 9001) {
            activity.hideLoading();

            windowManager.closeAll();
            MainSceneUi.getInstance().animToast.showRes(R.string.S10051);
        }
    }
}
