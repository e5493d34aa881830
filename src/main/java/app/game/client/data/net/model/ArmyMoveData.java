package app.game.client.data.net.model;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Finds the player's own place in one ranking (protocol 24011): the reply names the ranking mode,
 * the id to look up (0 = not ranked) and the page it is on.
 */
public class ArmyMoveData extends Protocol {

    public byte index;
    public int mode;
    public long armyId;
    public int cityId;

    public ArmyMoveData() {
        protocolId = 24011;
    }

    public void setIndex(byte index) {
        this.index = index;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeByte(index);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        mode = buffer.readByte();
        armyId = buffer.readLong();
        cityId = buffer.readInt();
    }
}
