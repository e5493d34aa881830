package app.core.action;

import app.core.message.ItemRequest;

/**
 * An ally row picked in the ally page: its id and owner.
 * Event 74 of the TorvaNor handler: value is the player, itemId the window, count the mail type.
 */
public class SelectedTarget extends ItemRequest {
	public long id;
	public String owner;
}
