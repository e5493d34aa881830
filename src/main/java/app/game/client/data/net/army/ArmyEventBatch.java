/*
 * Reads push 26007 into ArmyEvent records and appends them to events.
 */
package app.game.client.data.net.army;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

/**
 * Push 26007: attacks that reached their tiles. Events stay queued until the map takes them.
 */
public class ArmyEventBatch extends Protocol {

    public ArrayList<ArmyEvent> events = new ArrayList<>();

    public ArmyEventBatch() {
        protocolId = 26007;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // A reply whose state is not 1 carries no events and leaves the queue as it was.
        if (stateCode != 1) {
            return;
        }
        int count = buffer.readInt();
        // Each record is 20 bytes: a long route id, two int tile coordinates and an int effect
        // key. Records are added after any not yet taken.
        for (int i = 0; i < count; i++) {
            ArmyEvent event = new ArmyEvent();
            event.routeId = buffer.readLong();
            event.tileX = buffer.readInt();
            event.tileY = buffer.readInt();
            event.effectKey = buffer.readInt();
            events.add(event);
        }
    }
}
