/*
 * Sends a single int level id set through setLevelId; parseResponse is empty, so no field changes
 * when the reply arrives and levelId keeps the value that was sent.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class LevelPacket extends Protocol {
    public int levelId;

    /**
     * Each packet type sets its own distinct protocolId value in its constructor.
     */
    public LevelPacket() {
        super();
        protocolId = 11031;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(this.levelId);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    public void setLevelId(int value) {
        this.levelId = value;
    }
}
