package app.core.action;

import app.core.message.ItemRequest;
import app.ui.dialog.TabWindow;

/**
 * A member row picked in the alliance rank list: who it is and the page it was picked on.
 * Event 74 of the TorvaNor handler: value is the player, itemId the window, count the mail type.
 */
public class SelectedEntry extends ItemRequest {
	public long id;
	public TabWindow page;
	public String name;
}
