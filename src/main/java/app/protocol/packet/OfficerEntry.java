package app.protocol.packet;

import app.net2.buffer.PacketBuffer;

/**
 * One talent of an officer (11002): its name, the bonus it gives and the item that raises it.
 */
public class OfficerEntry {
    public String name;
    public double bonus;
    public int itemId;

    public void read(PacketBuffer buffer) {
        this.name = buffer.readString();
        this.bonus = buffer.readDouble();
        this.itemId = buffer.readInt();
    }
}
