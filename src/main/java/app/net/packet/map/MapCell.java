/*
 * Holds one map cell and decodes it from four different wire layouts. Each layout reads its own
 * fields in its own order and then calls updateSpace.
 */
package app.net.packet.map;

import app.net2.buffer.PacketBuffer;

public class MapCell {
    public String name;
    public int x;
    public int y;
    public byte kind;
    public int level;
    public int capacity;
    public int count;
    public boolean hasSpace = false;

    /**
     * hasSpace is only ever set to true here, never back to false. Once a decode sees count below
     * capacity, for example 3 of 5, later decodes of a full cell leave it true.
     */
    public final void updateSpace() {
        if (this.count < this.capacity) {
            this.hasSpace = true;
        }
    }

    public void readBasic(PacketBuffer buffer) {
        this.capacity = buffer.readInt();
        this.count = buffer.readInt();
        this.name = buffer.readString();
        this.x = buffer.readInt();
        this.y = buffer.readInt();
        updateSpace();
    }

    public void readDetailed(PacketBuffer buffer) {
        this.capacity = buffer.readInt();
        this.count = buffer.readInt();
        this.name = buffer.readString();
        this.x = buffer.readInt();
        this.y = buffer.readInt();
        this.kind = buffer.readByte();
        // level is on the wire only when kind is 1; for other kinds it keeps its earlier value.
        if (this.kind == 1) {
            this.level = buffer.readInt();
        }
        updateSpace();
    }

    /**
     * The compact layout carries no y and puts x before name and capacity, so y keeps whatever
     * value it had.
     */
    public void readCompact(PacketBuffer buffer) {
        this.x = buffer.readInt();
        this.name = buffer.readString();
        this.capacity = buffer.readInt();
        this.count = buffer.readInt();
        updateSpace();
    }

    /**
     * Same fields as the basic layout, but with coordinates first and name before capacity and
     * count.
     */
    public void readPlaced(PacketBuffer buffer) {
        this.x = buffer.readInt();
        this.y = buffer.readInt();
        this.name = buffer.readString();
        this.capacity = buffer.readInt();
        this.count = buffer.readInt();
        updateSpace();
    }
}
