package app.core.message;

/**
 * Event 73: invite player text, named name. Event 82: invite the player targetName. Event 79:
 * cancel the invite id sent by union unionId.
 */
public class InviteRequest extends GameEvent {
    public long text;
    public String name;
    public String targetName;
    public long id;
    public int unionId;
}
