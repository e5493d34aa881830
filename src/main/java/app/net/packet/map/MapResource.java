/*
 * Decodes one resource point in its constructor: id, total and amount, with name looked up in
 * ProtocolRegistry by id.
 */
package app.net.packet.map;

import app.net.ProtocolRegistry;
import app.net2.buffer.PacketBuffer;

public class MapResource {
    public int id;
    public String name;
    public int total;
    public int amount;
    public boolean incomplete = false;

    public MapResource(PacketBuffer buffer) {
        this.id = buffer.readInt();
        this.total = buffer.readInt();
        this.amount = buffer.readInt();
        this.name = ProtocolRegistry.getItemName(this.id);
        // Marked incomplete when amount is below total, for example 3 of 10; equal or higher
        // amounts leave it false.
        if (this.amount < this.total) {
            this.incomplete = true;
        }
    }
}
