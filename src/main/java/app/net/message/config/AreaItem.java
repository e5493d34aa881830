package app.net.message.config;

import app.net2.buffer.PacketBuffer;

/**
 * One area a city can move to: its id, how many cities it holds and how much of it is captured
 * (percent).
 */
public class AreaItem {

    public int areaId;
    public int cityCount;
    public int capturedPercent;

    public void read(PacketBuffer buffer) {
        this.areaId = buffer.readInt();
        this.cityCount = buffer.readInt();
        this.capturedPercent = buffer.readInt();
    }
}
