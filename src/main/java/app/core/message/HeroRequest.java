package app.core.message;

/**
 * Event 66 (the TorvaNor handler): id is the player to look up (5005); type is the level the
 * reply's LevelPageGroup reopens with.
 */
public class HeroRequest extends GameEvent {
    public long id;
    /** Hides GameEvent.type, which RequestCallback sets to the event type. */
    public int type;
}
