package app.client.game.view.window.search.armygroup;

import app.rank.torvanor.TorvaNorRankPage;
import app.ui.search.SearchPage;

/**
 * The search window's army group ranking tab (24007), under the name the window gives it.
 */
public class ArmyGroupRankPage extends TorvaNorRankPage {

	public ArmyGroupRankPage(SearchPage parent) {
		super(parent);
	}
}
