/*
 * A tabbed window that builds its ranking and search tabs once in init and routes reload calls to
 * them by key. When the CheckRewardData held in GameData has rankMode 1, two extra ranking tabs
 * are created and added ahead of the others. Otherwise those two fields stay null, and
 * updateTabValue checks for that.
 */
package app.ui.search;

import app.net.GameData;
import app.net.reward.CheckRewardData;
import app.ui.dialog.TabWindow2;
import app.client.game.view.window.search.armygroup.ArmyGroupRankPage;
import app.rank.city.CityRankPage;
import app.torvanor.rank.TorvaNorMemberPage;
import app.ui.rank.officer.ArmyRankFragment;
import app.ranking.ui.UnionRankPage;
import app.torvanor.search.TorvaNorSearchPage;

import com.belleria.war2victorylib.R;

public class SearchPage extends TabWindow2 {

	public TorvaNorSearchPage firstTab;
	public TorvaNorSearchPage secondTab;
	public TorvaNorMemberPage rankingTab;
	public ArmyRankFragment nameTab;
	public CityRankPage searchTab;
	public ArmyGroupRankPage filterTab;
	public app.client.game.view.window.search.ranking.ArmyGroupRankPage rankGroupTab;
	public UnionRankPage rankGroupTabLite;

	public SearchPage() {
		super(null);
		init();
	}

	public final void init() {
		setTitleRes(R.string.S10020);

		firstTab = new TorvaNorSearchPage(this, (byte) 0);
		secondTab = new TorvaNorSearchPage(this, (byte) 11);
		rankingTab = new TorvaNorMemberPage(this);
		// Unlike the other tabs, this one gets a string resource instead of this window.
		nameTab = new ArmyRankFragment(R.string.S10078);
		searchTab = new CityRankPage(this);
		filterTab = new ArmyGroupRankPage(this);

		CheckRewardData data = (CheckRewardData) GameData.getInstance()
				.get(6);
		// Example: with rankMode 1, the two ranking tabs take positions 0 and 1 and firstTab moves
		// to 2; with any other value, firstTab is at 0.
		if(data.rankMode == 1) {
			rankGroupTab = new app.client.game.view.window.search.ranking.ArmyGroupRankPage(this);
			rankGroupTabLite = new UnionRankPage(this);
			addPage(rankGroupTab);
			addPage(rankGroupTabLite);
		}

		addPage(firstTab);
		addPage(secondTab);
		addPage(rankingTab);
		addPage(filterTab);
		addPage(nameTab);
		addPage(searchTab);
		selectTab(0);
	}

	/**
	 * index is a tab key, not a tab position. The 0 and 11 keys match the bytes passed to the two
	 * TorvaNorSearchPage tabs. Keys 9 and 10 do nothing when rankMode did not create those tabs.
	 * Unlisted keys are ignored.
	 */
	public void updateTabValue(int index, int type) {
		switch(index) {
		case 10:
			// break leaves the switch and the method does nothing, the same as for an unlisted
			// key.
			if(rankGroupTab == null) break;
			rankGroupTab.reload(type);
			return;
		case 9:
			if(rankGroupTabLite == null) break;
			rankGroupTabLite.reload(type);
			return;
		case 2:
			nameTab.reloadAt(type);
			return;
		case 11:
			secondTab.reload(type);
			return;
		case 0:
			firstTab.reload(type);
			return;
		case 1:
			rankingTab.reloadPage(type);
			return;
		case 3:
			searchTab.reload(type);
			return;
		case 7:
			filterTab.reload(type);
			return;
		}
	}
	/**
	 * Three entries, so the valid indexes are 0 to 2.
	 */
	public static final int[] rankBackgrounds = new int[] {
		R.drawable.rank_bg_1, R.drawable.rank_bg_2, R.drawable.rank_bg_3
	};

}
