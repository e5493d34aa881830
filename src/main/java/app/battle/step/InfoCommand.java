/*
 * Opens a UnionInfoPage for a slot once the server has answered request 5033 for that slot's
 * index.
 */
package app.battle.step;

import app.net.Protocol;
import app.net.message.data.SlotPacket;
import app.ui.screen.action.data.SlotInfo;
import app.union.ui.UnionInfoPage;

/**
 * Requests the slot info from the server and opens the info page for it.
 */
public class InfoCommand extends BaseCommand {
    public SlotInfo info;

    public InfoCommand(SlotInfo info) {
        this.info = info;
    }

    @Override
    public void execute() {
        // Has the same effect as BaseCommand.execute, which only shows loading.
        activity.showLoading();
        ((SlotPacket) network.getProtocol(5033)).setSlotIndex(info.index);
        network.send(this, 5033);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        switch (protocol.protocolId) {
            case 5033:
                // The page's arguments come from the stored SlotInfo, not from the reply object.
                windowManager.showWindow(new UnionInfoPage(info.position, info.index));
                activity.hideLoading();
                break;
        }
    }
}
