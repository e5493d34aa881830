package app.net.chat;

/**
 * Chat push (6011, never sent), read as ChatPushA.
 */
public class ChatPushC extends ChatPushA {

    public ChatPushC() {
        this.protocolId = 6011;
    }
}
