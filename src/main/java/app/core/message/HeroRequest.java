package app.core.message;

/**
 * Event 66 (the TorvaNor handler): id is the player to look up (5005).
 */
public class HeroRequest extends GameEvent {
    public long id;
}
