package app.ui.playerinfo;

/**
 * Told by the head icon and flag pages when the player's choice went through.
 */
public interface OfficerSelectListener {

	public void onIconSelected(int iconId);

	public void onFlagSelected(String flag);
}
