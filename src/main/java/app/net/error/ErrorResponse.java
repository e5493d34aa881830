package app.net.error;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Server push 26002: the session is reconnected, message is shown, and action (1 exits the
 * game) runs once the player has read it.
 */
public class ErrorResponse extends Protocol {
    public String message;
    public int action;

    public ErrorResponse() {
        this.protocolId = 26002;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        message = b.readString();
        action = b.readInt();
    }
}
