/*
 * Requests one slot by index under protocol 5033 and decodes a summary PlayerData from the reply.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class SlotPacket extends Protocol {

    public int slotIndex;
    public PlayerData item;

    public SlotPacket() {
        this.protocolId = 5033;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // A new PlayerData replaces item only on state code 1; otherwise the earlier item stays.
        if (this.stateCode == 1) {
            PlayerData player = new PlayerData();
            player.readSummary(buffer);
            this.item = player;
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(this.slotIndex);
        return buffer;
    }

    public void setSlotIndex(int index) {
        this.slotIndex = index;
    }
}
