/*
 * Holds one tag read in full layout by read or in brief layout by readBrief. The brief layout has
 * the same order without the kind byte after id, and kind then keeps its prior value. ListReply
 * uses the full layout and DetailReply2 the brief one.
 */
package app.net.protocol.detail;

import app.net2.buffer.PacketBuffer;

public class Tag {
    public int id;
    public byte kind;
    public int level;
    public int count;
    public String desc;
    public String name;
    public int rank;

    public void read(PacketBuffer packet) {
        this.id = packet.readInt();
        this.kind = packet.readByte();
        this.level = packet.readInt();
        this.count = packet.readInt();
        this.desc = packet.readString();
        this.name = packet.readString();
        this.rank = packet.readInt();
    }

    public void readBrief(PacketBuffer packet) {
        this.id = packet.readInt();
        this.level = packet.readInt();
        this.count = packet.readInt();
        this.desc = packet.readString();
        this.name = packet.readString();
        this.rank = packet.readInt();
    }
}
