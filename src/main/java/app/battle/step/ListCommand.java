/*
 * Sends a list of ids in request 14003. It then requests 14001 and, on that reply, refreshes the
 * window and hides loading.
 */
package app.battle.step;

import app.net.GameData;
import app.net.Protocol;
import app.net.packet.event.IdListRequest;

import java.util.ArrayList;

public class ListCommand extends BaseCommand {
    public final ArrayList<Long> ids;

    public ListCommand(ArrayList<Long> inputIds) {
        this.ids = inputIds;
    }

    @Override
    public void execute() {
        super.execute();
        ((IdListRequest) GameData.getInstance().getProtocol(14003)).setIds(ids);
        GameData.getInstance().send(this, 14003);
    }


    @Override
    public void onProtocolFinished(Protocol protocol) {
        switch (protocol.protocolId) {
            case 14003:
                // Empties the very list object the caller passed to the constructor, because the
                // field holds that reference.
                ids.clear();
                GameData.getInstance().send(this, 14001);
                break;
            case 14001:
                windowManager.refreshWindow();
                activity.hideLoading();
                break;
        }
    }
}
