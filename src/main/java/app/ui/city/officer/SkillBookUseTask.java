/*
 * Sends one of two item requests, chosen by which constructor built the task: 11048 carrying an
 * item id, or 11003 with none. When either finishes it requests 11001, and when 11001 finishes it
 * hides the loading indicator and pops the current page.
 */
package app.ui.city.officer;

import app.battle.step.BaseCommand;
import app.net.Protocol;
import app.protocol.packet.KickPacket;

public class SkillBookUseTask extends BaseCommand {

    /**
     * True only when the task is built with an item id; it picks request 11048 over 11003.
     */
    public boolean useItem;
    public int itemId;

    public SkillBookUseTask() {
        super();
        this.useItem = false;
    }

    public SkillBookUseTask(int itemId) {
        super();
        this.useItem = true;
        this.itemId = itemId;
    }

    @Override
    public void execute() {
        super.execute();
        if (useItem) {
            KickPacket data = (KickPacket) network.getData(11048);
            data.setReason(itemId);
            network.send(this, 11048);
        } else {
            network.send(this, 11003);
        }
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {

        int protocolId = protocol.protocolId;

        if (protocolId != 11001) {
            // reload the military school data after the request
            if (protocolId == 11003 || protocolId == 11048) {
                network.send(this, 11001);
            }
        } else {
            activity.hideLoading();
            windowManager.popPage();
        }

    }
}
