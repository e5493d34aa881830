package app.net.chat;

/**
 * A chat record in a 6016 history page or a chat push.
 */
public class MessageRecord extends ChatPacket {
}
