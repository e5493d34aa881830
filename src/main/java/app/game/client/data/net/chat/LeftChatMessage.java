package app.game.client.data.net.chat;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * A battle chat line of the left side (26010, pushed).
 */
public class LeftChatMessage extends Protocol {
    public String text;

    public LeftChatMessage() {
        this.protocolId = 26010;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.text = packet.readString();
        }
    }
}
