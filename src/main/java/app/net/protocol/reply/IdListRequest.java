/*
 * Sends protocol 1022 with the ids list as an int count followed by each id as a long. setIds must
 * run before buildRequest, which reads the list; the list is stored by reference. The reply body
 * is not read.
 */
package app.net.protocol.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.List;

public class IdListRequest extends Protocol {

    public List<Long> ids;

    public IdListRequest() {
        this.protocolId = 1022;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        int size = this.ids.size();
        packet.writeInt(size);
        for (int i = 0; i < size; i++) {
            // Each element is unboxed, so a null element would throw.
            packet.writeLong(this.ids.get(i).longValue());
        }
        return packet;
    }
}
