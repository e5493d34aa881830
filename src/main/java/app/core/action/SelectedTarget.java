package app.core.action;

import app.core.message.GameEvent;

/**
 * An ally row picked in the ally page: its id and owner.
 */
public class SelectedTarget extends GameEvent {
	public long id;
	public String owner;
}
