package app.net.chat;

/**
 * Chat push (6017, never sent), read as ChatPushA.
 */
public class ChatPushE extends ChatPushA {

    public ChatPushE() {
        this.protocolId = 6017;
    }
}
