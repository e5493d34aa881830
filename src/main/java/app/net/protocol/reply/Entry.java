/*
 * Holds one entry that read fills in wire order: id as a long, title, kind as an int, subtitle,
 * then time as a long; SortedItemsReply sorts entries by time.
 */
package app.net.protocol.reply;

import app.net2.buffer.PacketBuffer;

public class Entry {
    public long id;
    public int kind;
    public String title;
    public long time;
    public String subtitle;

    public void read(PacketBuffer packet) {
        this.id = packet.readLong();
        this.title = packet.readString();
        this.kind = packet.readInt();
        this.subtitle = packet.readString();
        this.time = packet.readLong();
    }

}
