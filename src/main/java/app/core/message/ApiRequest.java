package app.core.message;

import app.battle.model2.ClientState;
import app.ui.dialog.TabWindow2;

/**
 * An event carrying a client state payload, or the window and role of the player asking.
 */
public class ApiRequest extends GameEvent {
    public ClientState payload;
    public TabWindow2 owner;
    public int role;
}
