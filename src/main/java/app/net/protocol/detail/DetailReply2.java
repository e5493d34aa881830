/*
 * Sends protocol 22004 with the int id. When the reply's state code is 1, it reads one Tag in
 * brief layout into detail; on other codes detail keeps its previous value.
 */
package app.net.protocol.detail;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class DetailReply2 extends Protocol {

    public Tag detail;
    public int id;

    public DetailReply2() {
        this.protocolId = 22004;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {

        if (this.stateCode == 1) {
            this.detail = new Tag();
            this.detail.readBrief(packet);
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeInt(this.id);
        return packet;
    }
}
