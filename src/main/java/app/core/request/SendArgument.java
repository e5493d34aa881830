package app.core.request;

import app.core.message.GameEvent;

/**
 * The mail the send window hands to its callback (event 57: sent with 9004); kind 0, a player's
 * mail, opens the mail window after, others the union page.
 */
public class SendArgument extends GameEvent {
    public byte kind;
    public String receiverName;
    public String title;
    public String content;
}
