package app.core.action;

import app.core.message.GameEvent;
import app.ui.dialog.TabWindow;

/**
 * A member row picked in the alliance rank list: who it is and the page it was picked on.
 */
public class SelectedEntry extends GameEvent {
	public long id;
	public TabWindow page;
	public String name;
}
