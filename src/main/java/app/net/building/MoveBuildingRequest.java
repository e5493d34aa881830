package app.net.building;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Request 16003: the bourse trade of BourseBuyPage2's mode 0; the amount of resource 0 is in
 * originX, 1 in originY, 2 in targetX, 3 in targetY.
 */
public class MoveBuildingRequest extends Protocol {
    public int targetX;
    public int targetY;
    public int originX;
    public int originY;

    public MoveBuildingRequest() {
        protocolId = 16003;
    }

    public void setCoords(int targetX, int targetY, int originX, int originY) {
        this.targetX = targetX;
        this.targetY = targetY;
        this.originX = originX;
        this.originY = originY;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(targetX);
        buffer.writeInt(targetY);
        buffer.writeInt(originX);
        buffer.writeInt(originY);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }
}
