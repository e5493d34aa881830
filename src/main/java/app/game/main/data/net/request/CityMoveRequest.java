package app.game.main.data.net.request;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Moves the current city to a map position (protocol 2004). The reply names the region the city
 * now stands in; -2 is a refusal.
 */
public class CityMoveRequest extends Protocol {

    public byte mode;
    public int targetX;
    public int targetY;
    public String regionName;
    public int regionId;

    public CityMoveRequest() {
        protocolId = 2004;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            regionName = buffer.readString();
            regionId = buffer.readInt();
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeByte(mode);
        buffer.writeInt(targetX);
        buffer.writeInt(targetY);
        return buffer;
    }

    public void send(byte mode, int x, int y) {
        this.mode = mode;
        this.targetX = x;
        this.targetY = y;
    }
}
