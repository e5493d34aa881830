package app.core.message;

/**
 * Handles the events of the types it knows.
 */
public interface MessageHandler {
    void handleMessage(GameEvent event);
}
