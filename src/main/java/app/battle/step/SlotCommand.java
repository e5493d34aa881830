/*
 * Sends a slot index in request 5031. On the reply it requests 1005 and 5001 and may center the
 * map on a tile. The 5001 reply returns to the root window and hides loading.
 */
package app.battle.step;

import app.net.Protocol;
import app.net.message.data.IndexPacket;

import com.belleria.war2victory.activity.GameActivity;

public class SlotCommand extends BaseCommand {
    public final int index;
    public final int x, y;

    public SlotCommand(int param, int inputX, int inputY) {
        this.index = param;
        this.x = inputX;
        this.y = inputY;
    }

    @Override
    public void execute() {
        super.execute();
        ((IndexPacket) network.getProtocol(5031)).setIndex(index);
        network.send(this, 5031);
    }


    @Override
    public void onProtocolFinished(Protocol protocol) {
        switch (protocol.protocolId) {
            case 5031:
                network.send(this,
                        1005,
                        5001);
                // The map is centered only when both coordinates are positive; for example (0, 7)
                // skips it. This happens right after the follow-up send, before its replies
                // arrive.
                if (x > 0 && y > 0) {
                    GameActivity.instance.sceneHolder.getMap().centerOnTile(x, y);
                }
                break;
            case 5001:
                // popToRoot runs before hideLoading, so loading stays visible until the windows
                // are unwound.
                windowManager.popToRoot();
                activity.hideLoading();
                break;
        }
    }
}
