package app.core.message;

/**
 * An action the UI hands to an event handler through a RequestCallback; the handler switches on
 * its type.
 */
public class GameEvent {
    public int type;

    public int getType() {
        return type;
    }
}
