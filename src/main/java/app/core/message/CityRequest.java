package app.core.message;

/**
 * Event 36 (the officer handler): hires the officer timestamp names (11004).
 */
public class CityRequest extends GameEvent {
    public long timestamp;
}
