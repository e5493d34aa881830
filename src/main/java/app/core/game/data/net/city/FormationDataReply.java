package app.core.game.data.net.city;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * The expedition formations the server keeps for the player (2030): one JSON text, as 2029 saved
 * it.
 */
public class FormationDataReply extends Protocol {
    public String data;

    public FormationDataReply() {
        super();
        protocolId = 2030;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            this.data = buffer.readString();
        }
    }
}
