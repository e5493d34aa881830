/*
 * Fills four UnitStats in place when stateCode is 1; the objects are reused, so anything holding a
 * reference sees the new values.
 */
package app.net.resource;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Production figures of the four resources of the current city (protocol 2018).
 */
public class TroopData extends Protocol {

    public UnitStats food = new UnitStats();
    public UnitStats wood = new UnitStats();
    public UnitStats stone = new UnitStats();
    public UnitStats metal = new UnitStats();

    public TroopData() {
        protocolId = 2018;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        // Each readFrom takes four longs, 32 bytes, so the body is 128 bytes, read as food, wood,
        // stone, then metal.
        food.readFrom(buffer);
        wood.readFrom(buffer);
        stone.readFrom(buffer);
        metal.readFrom(buffer);
    }
}
