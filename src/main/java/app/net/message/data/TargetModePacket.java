/*
 * Sends a target id and a mode byte under protocol 5027 and ignores the reply body.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class TargetModePacket extends Protocol {

    public long targetId;
    public byte mode;

    public TargetModePacket() {
        this.protocolId = 5027;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        // Order matters: the long target id comes before the mode byte.
        buffer.writeLong(this.targetId);
        buffer.writeByte(this.mode);
        return buffer;
    }

    public void setTargetMode(long targetId, byte mode) {
        this.targetId = targetId;
        this.mode = mode;
    }
}
