package app.core.message;

/**
 * Set the count of one diplomacy slot (5008).
 */
public class ArmyGroupRequest extends GameEvent {
    public byte slotId;
    public int count;
}
