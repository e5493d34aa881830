/*
 * Sends an int id and, when stateCode is 1, decodes a header of title, level and rank. A counted
 * list of Slot entries follows, and then a kind code that decides which trailing fields are
 * present. Fields that the current kind does not carry are not reset, so they keep the values from
 * an earlier parse.
 */
package app.net.packet.event;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

public class KindListResponse extends Protocol {
    public String title;
    public int level;
    public int rank;
    public ArrayList<Slot> entries = new ArrayList<Slot>();
    public int kind;
    public String first;
    public String second;
    public String third;
    public int count;
    public long amount;
    public String detail;
    public int id;

    public KindListResponse() {
        this.protocolId = 14010;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (this.stateCode == 1) {
            this.title = buffer.readString();
            this.level = buffer.readInt();
            this.rank = buffer.readInt();
            int entryCount = buffer.readInt();
            // The same list object is cleared and refilled, so a caller's reference to entries
            // stays current.
            this.entries.clear();
            for (int i = 0; i < entryCount; i++) {
                Slot slot = new Slot();
                slot.index = buffer.readInt();
                slot.count = buffer.readInt();
                slot.name = buffer.readString();
                this.entries.add(slot);
            }
            this.kind = buffer.readInt();
            // The kind picks the layout. Kind 1 reads first. Kind 2 reads second, third and count.
            // Kind 3 reads the same three and then a long amount. Kinds 4 and 5 read detail. Any
            // other value reads nothing more.
            switch (this.kind) {
                case 1: {
                    this.first = buffer.readString();
                    break;
                }
                case 2: {
                    this.second = buffer.readString();
                    this.third = buffer.readString();
                    this.count = buffer.readInt();
                    break;
                }
                case 3: {
                    this.second = buffer.readString();
                    this.third = buffer.readString();
                    this.count = buffer.readInt();
                    this.amount = buffer.readLong();
                    break;
                }
                case 4:
                case 5: {
                    this.detail = buffer.readString();
                    break;
                }
            }
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(this.id);
        return buffer;
    }

    public void setId(int id) {
        this.id = id;
    }

    public class Slot {
        public String name;
        public int index;
        public int count;
    }
}
