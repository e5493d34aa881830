/*
 * Sends a key and a mode byte and, on a stateCode 1 reply, decodes a fresh OfficerData through
 * readForTarget into target. Other state codes leave target unchanged, which is null on a new
 * packet.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class TargetPacket extends Protocol {
    public long key;
    public byte mode;
    public OfficerData target;

    public TargetPacket() {
        super();
        protocolId = 11007;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.key);
        buffer.writeByte(this.mode);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            this.target = new OfficerData();
            this.target.readForTarget(buffer);
        }
    }

    public void setKeyMode(long key, byte mode) {
        this.key = key;
        this.mode = mode;
    }
}
