/*
 * Sends a player id and, when stateCode is 1, reads back that player's name and level.
 */
package app.net.packet.event;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class PlayerNameResponse extends Protocol {
    public String playerName;
    public int level;
    public int playerId;

    public PlayerNameResponse() {
        this.protocolId = 14007;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (this.stateCode == 1) {
            // Only a stateCode of 1 updates these fields; otherwise playerName and level keep
            // their earlier values.
            this.playerName = buffer.readString();
            this.level = buffer.readInt();
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        // playerId is an int but is widened and written as a long, so the wire field is eight
        // bytes.
        buffer.writeLong(this.playerId);
        return buffer;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }
}
