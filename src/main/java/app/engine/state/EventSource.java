package app.engine.state;

/**
 * Generic event subscription contract.
 */
public interface EventSource {

    /**
     * Declares no methods, so any object can be attached as a sink.
     */
    interface EventSink {
    }

    void attachSink(EventSink sink);
}
