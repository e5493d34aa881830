package app.core.message;

/**
 * Event 69: apply to join the union value.
 */
public class UnionApplyData extends GameEvent {
    public int value;
}
