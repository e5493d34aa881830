package app.core.message;

import app.ui.dialog.TabWindow;

/**
 * Event 67: open the union management pages (invites, applications) from the window id, for
 * the union position level type.
 */
public class LevelPageRequest extends GameEvent {
    public TabWindow id;
    /** Hides GameEvent.type, which RequestCallback sets to the event type. */
    public int type;
}
