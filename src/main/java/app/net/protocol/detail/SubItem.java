/*
 * Holds one sub-item read in one of two layouts. read takes id, name, desc, count, level and kind.
 * readBrief takes only name, desc, count and level and leaves id and kind untouched, so callers
 * must match the sender's layout.
 */
package app.net.protocol.detail;

import app.net2.buffer.PacketBuffer;

public class SubItem {

    public int id;
    public byte kind;
    public String name;
    public String desc;
    public int count;
    public int level;

    public void read(PacketBuffer packet) {
        this.id = packet.readInt();
        this.name = packet.readString();
        this.desc = packet.readString();
        this.count = packet.readInt();
        this.level = packet.readInt();
        this.kind = packet.readByte();
    }

    public void readBrief(PacketBuffer packet) {
        this.name = packet.readString();
        this.desc = packet.readString();
        this.count = packet.readInt();
        this.level = packet.readInt();
    }
}
