package app.ui.playerinfo;

/** Defines the callback to be executed in the caller. */
public interface BlacklistCallback {
	/**
	 * The shown requests call these only after the blacklist has been reloaded.
	 */
	public void onUnblocked();

	public void onDeleted();
}
