package app.engine.state;

/**
 * Implemented by components that can be ticked.
 */
public interface Tickable {

    /**
     * Only a contract; what one tick does is up to each implementer.
     */
    void tick();
}
