package app.core.message;

/**
 * Event 73: invite the player targetName to the union. Event 66: cancel the invite id; unionId is
 * the level the invite page is opened again with.
 */
public class InviteRequest extends HeroRequest {
    public String targetName;
    public int unionId;
}
