/*
 * Sends an int id and, when stateCode is 1, decodes owner, level, status, a one-byte kind and a
 * counted Slot list. A variant code then selects the trailing fields. getDisplayText picks the
 * main string according to variant. Fields the current variant does not carry keep their values
 * from earlier parses.
 */
package app.net.packet.event;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

public class MultiListResponse extends Protocol {
    public int ownerId;
    public int level;
    public int status;
    public byte kind;
    public ArrayList<Slot> entries = new ArrayList<Slot>();
    public int variant;
    public String text;
    public String leftText;
    public String rightText;
    public int count;
    public long amount;
    public String detail;
    public int id;

    public MultiListResponse() {
        this.protocolId = 14009;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (this.stateCode == 1) {
            this.ownerId = buffer.readInt();
            this.level = buffer.readInt();
            this.status = buffer.readInt();
            // kind is one byte on the wire, so it is read with readByte to keep the following ints
            // aligned.
            this.kind = buffer.readByte();
            int entryCount = buffer.readInt();
            // Cleared and refilled in place so references to entries held elsewhere see the new
            // slots.
            this.entries.clear();
            for (int i = 0; i < entryCount; i++) {
                Slot slot = new Slot();
                slot.index = buffer.readInt();
                slot.count = buffer.readInt();
                slot.name = buffer.readString();
                this.entries.add(slot);
            }
            this.variant = buffer.readInt();
            // Variant 1 reads text. Variant 2 reads leftText, rightText and count. Variant 3 reads
            // those three and a long amount. Variants 4 and 5 read detail. Any other variant reads
            // nothing further.
            switch (this.variant) {
                case 1: {
                    this.text = buffer.readString();
                    break;
                }
                case 2: {
                    this.leftText = buffer.readString();
                    this.rightText = buffer.readString();
                    this.count = buffer.readInt();
                    break;
                }
                case 3: {
                    this.leftText = buffer.readString();
                    this.rightText = buffer.readString();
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

    /**
     * Variants 2 and 3 return leftText, 1 returns text, and 4 and 5 return detail. Any other
     * variant also falls back to leftText, which is null unless an earlier parse with variant 2 or
     * 3 set it. For example, variant 0 on the first parse returns null.
     */
    public String getDisplayText() {
        if (this.variant == 2 || this.variant == 3) {
            return this.leftText;
        }
        if (this.variant == 1) {
            return this.text;
        }
        if (this.variant == 4 || this.variant == 5) {
            return this.detail;
        }
        return this.leftText;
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
