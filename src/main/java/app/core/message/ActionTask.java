package app.core.message;

import app.battle.model2.ClientState;

/**
 * An event that sends a client state message (8019), with arguments for its result text.
 */
public class ActionTask extends GameEvent {
    public ClientState message;
    public Object[] args;

    public ActionTask() {
    }

    public ActionTask(ClientState message) {
        this.message = message;
    }
}
