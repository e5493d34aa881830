/*
 * Keeps three ChannelState entries keyed by the bytes 0, 1 and 2, each starting on channel 1. The
 * slot picks which entry builds the request, and the first byte of the reply picks which entry
 * decodes the rest. Request and reply can therefore land on different entries.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.HashMap;

public class MultiPacket extends Protocol {

    public int groupId;
    public String name;
    public int slot;
    public int count;
    public HashMap<Byte, ChannelState> handlers;

    public MultiPacket() {
        this.groupId = -1;
        this.name = "";
        this.slot = 0;
        this.protocolId = 5008;
        this.handlers = new HashMap<>(3);

        for (byte i = 0; i < 3; i = (byte)(i + 1)) {
            this.handlers.put(Byte.valueOf(i), new ChannelState(1));
        }
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // Slot goes back to 0 on every reply, even one with another state code.
        this.slot = 0;
        if (this.stateCode == 1) {
            byte key = buffer.readByte();
            // The map holds only the keys 0, 1 and 2.
            ChannelState state = this.handlers.get(key);
            state.readState(buffer);
            state.timeout = key;
        }

    }

    @Override
    public PacketBuffer buildRequest() {
        // The selected entry creates the buffer itself, and the base buildRequest is not called
        // here.
        return this.handlers.get((byte)this.slot).buildRequest(this.protocolId, (byte)this.slot);
    }

    public void reset() {
        this.groupId = -1;
        this.name = "";
        this.count = -1;
    }

    public void updateHandler(byte key, int channel) {
        this.handlers.get(key).setChannel(channel);
    }

    public void setGroup(int groupId, int count) {
        this.groupId = groupId;
        this.count = count;
        this.name = "";
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }
}
