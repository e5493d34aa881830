package app.net.chat;

/**
 * Chat push (6018, never sent), read as ChatPushA.
 */
public class ChatPushF extends ChatPushA {

    public ChatPushF() {
        this.protocolId = 6018;
    }
}
