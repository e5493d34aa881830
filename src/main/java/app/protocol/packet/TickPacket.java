/*
 * Sends a serial and, when stateCode is 1, reads a separate long into value, so serial keeps what
 * setSerial stored and value stays 0 until such a reply arrives.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class TickPacket extends Protocol {
    public long serial;
    public long value;

    public TickPacket() {
        super();
        protocolId = 11010;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.serial);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            this.value = buffer.readLong();
        }
    }

    public void setSerial(long value) {
        this.serial = value;
    }
}
