package app.net.protocol;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 2014: the storehouse: its capacity and the share (percent) kept for each of the four
 * resources.
 */
public class StorehouseData extends Protocol {

    public long capacity;
    public byte lsPercent;
    public byte syPercent;
    public byte gtPercent;
    public byte xkPercent;

    public StorehouseData() {
        this.protocolId = 2014;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.capacity = packet.readLong();
            this.lsPercent = packet.readByte();
            this.syPercent = packet.readByte();
            this.gtPercent = packet.readByte();
            this.xkPercent = packet.readByte();
        }
    }
}
