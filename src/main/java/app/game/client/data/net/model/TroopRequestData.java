package app.game.client.data.net.model;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Looks up a ranking by position (protocol 24009): the reply names the ranking mode and the id to
 * look up (0 = none).
 */
public class TroopRequestData extends Protocol {

    public byte column;
    public int row;
    public byte requestMode;
    public int mode;
    public long armyId;

    public TroopRequestData() {
        protocolId = 24009;
    }

    public void setTarget(byte column, int row, byte mode) {
        this.column = column;
        this.row = row;
        this.requestMode = mode;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeByte(column);
        buffer.writeInt(row);
        buffer.writeByte(requestMode);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        mode = buffer.readByte();
        armyId = buffer.readLong();
    }
}
