package app.engine.state;

/**
 * Implemented by components that can be refreshed.
 */
public interface Refreshable {

    /**
     * Only a contract; what a refresh does is up to each implementer.
     */
    void refresh();
}
