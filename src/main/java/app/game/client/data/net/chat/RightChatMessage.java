package app.game.client.data.net.chat;

/**
 * A battle chat line of the right side (26011, pushed), read as LeftChatMessage.
 */
public class RightChatMessage extends LeftChatMessage {

    public RightChatMessage() {
        this.protocolId = 26011;
    }
}
