/*
 * Writes the officer id after the base request. On a state 1 reply it reads the suit status byte,
 * a count and that many options.
 */
package app.protocol.packet;

import app.battle.popup.ItemData;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

/**
 * An officer's suit (11049): sends the officer id, receives suitStatus (above 0: there are suit
 * options to choose) and the options.
 */
public class OptionListPacket extends Protocol {
    public long officerId;
    public byte suitStatus;
    public int count;
    public ArrayList<ItemData> items = new ArrayList<ItemData>();

    public OptionListPacket() {
        super();
        protocolId = 11049;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.officerId);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // Other states leave suitStatus, count and items as they were.
        if (stateCode == 1) {
            this.suitStatus = buffer.readByte();
            this.count = buffer.readInt();
            this.items = new ArrayList<ItemData>();
            for (int i = 0; i < this.count; i++) {
                ItemData item = new ItemData();
                // Each option is an int id, then two strings for the name and the introduction; no
                // other fields of the item are filled.
                item.id = buffer.readInt();
                item.name = buffer.readString();
                item.introduction = buffer.readString();
                this.items.add(item);
            }
        }
    }
}
