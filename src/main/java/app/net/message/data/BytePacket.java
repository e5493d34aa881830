/*
 * Sends one sub-mode byte under protocol 5026. When the state code is 1, the reply yields a single
 * mode byte.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class BytePacket extends Protocol {

    public byte mode;
    public byte subMode;

    public BytePacket() {
        this.protocolId = 5026;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // Any other state code reads nothing and leaves mode unchanged.
        if (this.stateCode == 1) {
            this.mode = buffer.readByte();
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeByte(this.subMode);
        return buffer;
    }

    public void setSubMode(byte mode) {
        this.subMode = mode;
    }
}
