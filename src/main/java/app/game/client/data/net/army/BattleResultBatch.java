/*
 * Reads push 26008 into BattleResult records and appends them to events.
 */
package app.game.client.data.net.army;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

/**
 * Push 26008: battle results on map tiles. Results stay queued until the map takes them.
 */
public class BattleResultBatch extends Protocol {

    public ArrayList<BattleResult> events = new ArrayList<>();

    public BattleResultBatch() {
        protocolId = 26008;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // A reply whose state is not 1 carries no results and leaves the queue as it was.
        if (stateCode != 1) {
            return;
        }
        int count = buffer.readInt();
        // Each record is 22 bytes: three ints, two bytes and a long.
        for (int i = 0; i < count; i++) {
            BattleResult result = new BattleResult();
            result.tileId = buffer.readInt();
            result.tileX = buffer.readInt();
            result.tileY = buffer.readInt();
            // The bytes are sign-extended into the int fields, so a wire value of 200 is stored as
            // -56.
            result.resultType = buffer.readByte();
            result.terrain = buffer.readByte();
            result.timestamp = buffer.readLong();
            events.add(result);
        }
    }
}
