package app.net.chat;

/**
 * Chat push (6004, never sent), read as ChatPushA.
 */
public class ChatPushB extends ChatPushA {

    public ChatPushB() {
        this.protocolId = 6004;
    }
}
