package app.core.message;

/**
 * Events 25-27 (the officer handler): officerId is the officer the request is for.
 */
public class OfficerRequest extends GameEvent {
    public long officerId;
}
