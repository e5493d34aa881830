package app.net.notice;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Server push 1003: the message to show before the player is sent out of the game.
 */
public class DialogProtocol extends Protocol {
    public String message;

    public DialogProtocol() {
        this.protocolId = 1003;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        message = b.readString();
    }
}
