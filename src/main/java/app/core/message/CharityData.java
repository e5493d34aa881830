package app.core.message;

/**
 * Event 38: a charity (type 1) or a population gather (type 2) of amount.
 */
public class CharityData extends GameEvent {
    /** Hides GameEvent.type, which RequestCallback sets to the event type. */
    public byte type;
    public int amount;
}
