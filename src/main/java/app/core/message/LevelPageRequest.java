package app.core.message;

import app.ui.dialog.TabWindow;

/**
 * Open the level page; id is the window it opens from.
 */
public class LevelPageRequest extends GameEvent {
    public TabWindow id;
}
