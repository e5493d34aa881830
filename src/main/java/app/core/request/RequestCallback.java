package app.core.request;

import app.core.message.GameEvent;
import app.core.message.MessageHandler;

/**
 * Hands an event to the handler of one event type, with that type set on it. The callers name
 * the hand-over in several ways; each is send.
 */
public class RequestCallback {
    public final int type;
    public final MessageHandler handler;

    public RequestCallback(int type, MessageHandler handler) {
        this.type = type;
        this.handler = handler;
    }

    /**
     * An event type with no handler does nothing.
     */
    public void send(GameEvent event) {
        event.type = type;
        if (handler != null) {
            handler.handleMessage(event);
        }
    }

    public void handle(GameEvent event) {
        send(event);
    }

    public void accept(GameEvent event) {
        send(event);
    }

    public void apply(GameEvent event) {
        send(event);
    }

    public void invoke(GameEvent event) {
        send(event);
    }

    public void execute(GameEvent event) {
        send(event);
    }

    public void run(GameEvent event) {
        send(event);
    }

    public void call(GameEvent event) {
        send(event);
    }
}
