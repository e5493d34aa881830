package app.core.message;

/**
 * Event 23 (the officer handler): the seed sent with 11012.
 */
public class SeedRequest extends GameEvent {
    public long seed;
}
