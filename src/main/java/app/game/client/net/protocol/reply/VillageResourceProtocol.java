package app.game.client.net.protocol.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Push 1032: the player's items changed; listeners fetch the item list again.
 */
public class VillageResourceProtocol extends Protocol {

    public VillageResourceProtocol() {
        protocolId = 1032;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }
}
