package app.net.protocol.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * The second login step (protocol 1004): state 1 enters, 2 asks for an invite code.
 */
public class ReplyResponse extends Protocol {

    public ReplyResponse() {
        this.protocolId = 1004;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
    }
}
