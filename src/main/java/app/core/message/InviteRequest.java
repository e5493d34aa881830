package app.core.message;

/**
 * Event 73: invite the player targetName to the union. Event 66 (HeroRequest): cancel the
 * invite id.
 */
public class InviteRequest extends HeroRequest {
    public String targetName;
}
