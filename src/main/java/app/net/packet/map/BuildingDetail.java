/*
 * Follows the same request and reply shape as the army query: the caller sets detailId,
 * buildRequest appends it as a long after whatever super.buildRequest wrote, and a state-1 reply
 * fills detail through BuildingItem.decode.
 */
package app.net.packet.map;

import app.game.action.Logger;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class BuildingDetail extends Protocol {

    public BuildingDetail() {
        this.protocolId = 17005;

    }

    public void setDetailId(long detailId) {
        this.detailId = detailId;
    }

    public long detailId;


    public BuildingItem detail;

    @Override
    public void parseResponse(PacketBuffer b) {
        Logger.logDebug("Prot", "doProtocol -------------------------------- " + protocolId);

        // Other states skip the body, so detail keeps its previous value.
        if (stateCode == 1) {
            detail = new BuildingItem();
            detail.decode(b);
        }
    }

    @Override
    public PacketBuffer buildRequest() {

        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(detailId);
        return buffer;
    }
}
