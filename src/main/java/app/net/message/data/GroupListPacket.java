/*
 * Decodes a protocol 5003 reply into a list of ItemInfo records.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

public class GroupListPacket extends Protocol {

    public byte groupCount;
    public ArrayList<ItemInfo> groups;

    public GroupListPacket() {
        this.protocolId = 5003;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (this.stateCode == 1) {
            // The count is a signed byte, so at most 127 groups are read, and a negative count
            // yields an empty list.
            this.groupCount = buffer.readByte();
            this.groups = new ArrayList<>();

            for (int i = 0; i < this.groupCount; i++) {
                this.groups.add(new ItemInfo(buffer));
            }

        }
    }
}
