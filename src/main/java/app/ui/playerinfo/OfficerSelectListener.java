package app.ui.playerinfo;

/**
 * Told which flag or head icon the player picked in PlayerFlagPage or HeadIconPage.
 */
public interface OfficerSelectListener {

	void onFlagSelected(int index);

	void onIconSelected(int iconId);
}
