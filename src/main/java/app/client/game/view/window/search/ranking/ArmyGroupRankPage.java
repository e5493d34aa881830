package app.client.game.view.window.search.ranking;

import app.ranking.ui.TorvaNorRankPage;
import app.ui.search.SearchPage;

/**
 * The search window's player competition ranking tab (24013), under the name the window gives it.
 */
public class ArmyGroupRankPage extends TorvaNorRankPage {

    public ArmyGroupRankPage(SearchPage parent) {
        super(parent);
    }
}
