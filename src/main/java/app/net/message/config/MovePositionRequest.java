/*
 * Sends a map position to the server (protocol 15003) as two ints written after the base header.
 * setPosition must run before buildRequest, and parseResponse reads nothing from the reply.
 */
package app.net.message.config;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class MovePositionRequest extends Protocol {
    public int posX;
    public int posY;

    public MovePositionRequest() {
        super();
        this.protocolId = 15003;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(posX);
        buffer.writeInt(posY);
        return buffer;
    }

    public void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
    }
}
