package app.core.request;

import app.core.message.GameEvent;

/**
 * The mail the send window hands to its callback.
 */
public class SendArgument extends GameEvent {
    public String receiverName;
    public String title;
    public String content;
}
