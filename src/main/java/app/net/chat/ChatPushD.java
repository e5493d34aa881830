package app.net.chat;

/**
 * Chat push (6015, never sent), read as ChatPushA.
 */
public class ChatPushD extends ChatPushA {

    public ChatPushD() {
        this.protocolId = 6015;
    }
}
