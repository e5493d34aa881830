/*
 * Writes the officer id after the base request. On a state 1 reply it reads the total, a count and
 * that many reward items, in that order.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net.message.reply.TreasureItem;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

/**
 * The rewards an officer can be given (11020): sends the officer id, receives the award total and
 * the reward items.
 */
public class AwardPacket extends Protocol {
    public long officerId;
    public int total;
    public int count;
    public ArrayList<TreasureItem> list = new ArrayList<TreasureItem>();

    public AwardPacket() {
        super();
        protocolId = 11020;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.officerId);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // On any other state the fields keep what an earlier reply left.
        if (stateCode == 1) {
            this.total = buffer.readInt();
            this.count = buffer.readInt();
            // A fresh list each time, so a holder of the old list sees no change; a count of 0
            // leaves it empty.
            this.list = new ArrayList<TreasureItem>();
            for (int i = 0; i < this.count; i++) {
                TreasureItem item = new TreasureItem();
                item.read(buffer);
                this.list.add(item);
            }
        }
    }

    public void setOfficerId(long officerId) {
        this.officerId = officerId;
    }
}
