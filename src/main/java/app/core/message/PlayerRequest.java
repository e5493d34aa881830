package app.core.message;

/**
 * Events 28 and 29 (the officer handler): value is what 11017 or 11016 sends.
 */
public class PlayerRequest extends GameEvent {
    public long value;
}
