package app.net.message.share;

import app.net.share.ShareTextRequest;
import app.net2.buffer.PacketBuffer;

/**
 * The 6002 lookup as the map share uses it: the found id is playerId. GameData builds this class
 * for 6002, so every name of the lookup casts from one object.
 */
public class PlayerQueryRequest extends ShareTextRequest {
    public long playerId;

    public void setPlayerName(String name) {
        prepare(name);
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        super.parseResponse(packet);
        this.playerId = this.foundPlayerId;
    }
}
