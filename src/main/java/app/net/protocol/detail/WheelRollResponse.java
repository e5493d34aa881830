/*
 * Sends a single byte roll count set by setRollCount, then parses the roll result: a consumed
 * byte, the owned count, the roll results and the won items. Each successful reply builds a new
 * results array and a new item list, so references taken from an earlier reply keep their old
 * contents. Other states keep the earlier values.
 */
package app.net.protocol.detail;

import app.battle.popup.ItemData;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * 22030: rolls the lucky wheel once or five times. results are the itemKeys landed on, in order;
 * rewardCount is the list of items won.
 */
public class WheelRollResponse extends Protocol {

    public byte rollCount;
    public byte consumed;
    public int ownedCount;
    public int resultCount;
    public int[] results = new int[0];
    public ArrayList<ItemData> rewardCount = new ArrayList();

    public WheelRollResponse() {
        this.protocolId = 22030;
    }

    public void setRollCount(byte rollCount) {
        this.rollCount = rollCount;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.consumed = packet.readByte();
            this.ownedCount = packet.readInt();
            this.resultCount = packet.readByte();
            // A result count of 0 gives a zero-length array, not null.
            this.results = new int[this.resultCount];
            for (int i = 0; i < this.resultCount; i++) {
                this.results[i] = packet.readInt();
            }
            this.rewardCount = new ArrayList();
            int count = packet.readByte();
            for (int i = 0; i < count; i++) {
                ItemData item = new ItemData();
                item.name = packet.readString();
                item.iconId = packet.readInt();
                item.count = packet.readInt();
                item.type = 4;
                // Each won item gets type 4 and its icon id as text; for example, iconId 305 gives
                // icon "305".
                item.icon = String.valueOf(item.iconId);
                this.rewardCount.add(item);
            }
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeByte(this.rollCount);
        return packet;
    }
}
