/*
 * Sends two ints, id and then index, and reads back one string when stateCode is 1.
 */
package app.net.packet.event;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class TextIdsResponse extends Protocol {
    public String text;
    public int id;
    public int index;

    public TextIdsResponse() {
        this.protocolId = 14015;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (this.stateCode == 1) {
            // Any other stateCode leaves text at its earlier value, which is null before the first
            // successful reply.
            this.text = buffer.readString();
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(this.id);
        buffer.writeInt(this.index);
        return buffer;
    }

    /**
     * Arguments are stored in the order buildRequest writes them.
     */
    public void setIds(int id, int index) {
        this.id = id;
        this.index = index;
    }
}
