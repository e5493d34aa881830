/*
 * Request-only message that writes a count and then that many long ids; parseResponse reads
 * nothing from the reply.
 */
package app.net.packet.event;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

public class IdListRequest extends Protocol {
    public ArrayList<Long> ids;

    public IdListRequest() {
        this.protocolId = 14003;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {

    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        // A null or empty list is sent as count 0 with no ids, so calling setIds is optional.
        if (this.ids != null && !this.ids.isEmpty()) {
            int count = this.ids.size();
            buffer.writeInt(count);
            for (int i = 0; i < count; i++) {
                buffer.writeLong(this.ids.get(i));
            }
        } else {
            buffer.writeInt(0);
        }
        return buffer;
    }

    public void setIds(ArrayList<Long> ids) {
        this.ids = ids;
    }
}
