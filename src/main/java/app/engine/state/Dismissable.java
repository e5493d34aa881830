package app.engine.state;

/**
 * Implemented by components that can be dismissed.
 */
public interface Dismissable {

    /**
     * Only a contract; what dismissing does is up to each implementer.
     */
    void dismiss();
}
