package app.war.client.net.protocol.config;

import app.net.message.config.MapTile;
import app.net2.buffer.PacketBuffer;

/**
 * Creep tile detail: the creep id that the 15017 ranking asks for.
 */
public class CreepTile extends MapTile {

    public int creepId;

    public CreepTile(PacketBuffer buffer) {
        super(buffer);
    }
}
