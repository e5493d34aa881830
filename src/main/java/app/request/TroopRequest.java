package app.request;

import app.core.message.GameEvent;
import app.ui.dialog.TabWindow;

/**
 * Event 59: loads the mail lists for an id, then shows the page it carries.
 */
public class TroopRequest extends GameEvent {
	public int id;
	public TabWindow page;
}
