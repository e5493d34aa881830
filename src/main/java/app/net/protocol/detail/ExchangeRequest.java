/*
 * Sends two ints, the activity id and then the tab id, after the base request. setRequest must be
 * called first, or the earlier or default values are sent.
 */
package app.net.protocol.detail;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 22015: does one exchange (tab) of an exchange activity. The reply has no body.
 */
public class ExchangeRequest extends Protocol {

    public int activityId;
    public int tabId;

    public ExchangeRequest() {
        this.protocolId = 22015;
    }

    public void setRequest(int activityId, int tabId) {
        this.activityId = activityId;
        this.tabId = tabId;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeInt(this.activityId);
        packet.writeInt(this.tabId);
        return packet;
    }
}
