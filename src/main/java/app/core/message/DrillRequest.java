package app.core.message;

/**
 * Event 77 (the TorvaNor handler): the name id and slotId sent with 5019, slotId again with 5008.
 */
public class DrillRequest extends GameEvent {
    public int id;
    public byte slotId;
}
