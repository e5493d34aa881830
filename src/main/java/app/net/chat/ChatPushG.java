package app.net.chat;

/**
 * Chat push (6019, never sent), read as ChatPushA.
 */
public class ChatPushG extends ChatPushA {

    public ChatPushG() {
        this.protocolId = 6019;
    }
}
