package app.net.chat;

/**
 * One news line of the 13002 reply.
 */
public class ChatMessage {
    public String text;
}
