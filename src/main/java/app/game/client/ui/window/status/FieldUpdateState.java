package app.game.client.ui.window.status;

/**
 * Shared refresh state of the field garrison window; 0 once the list is up to date.
 */
public class FieldUpdateState {
	public static int state;
}
