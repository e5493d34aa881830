package app.core.message;

/**
 * An event carrying one id for the union handler.
 */
public class SpawnRequest extends GameEvent {
    public int id;
}
