package app.core.message;

/**
 * Event 80: recalls deserters of one army, paid by kind (0 gold, 1 gems) for amount.
 */
public class RecallRequest extends GameEvent {
    public long unitId;
    public int kind;
    public int amount;
    public int level;
}
