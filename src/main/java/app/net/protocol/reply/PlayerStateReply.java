package app.net.protocol.reply;

import app.net.Protocol;
import app.net.UserSession;
import app.net2.buffer.PacketBuffer;

/**
 * The role login reply (protocol 1001) as the mail window reads it: state 1 adds the GM tab. It
 * also brings the player's own id.
 */
public class PlayerStateReply extends Protocol {
    public int state;

    public PlayerStateReply() {
        this.protocolId = 1001;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        if (this.stateCode == 1) {
            state = b.readInt();
            UserSession.playerId = b.readLong();
        }
    }
}
