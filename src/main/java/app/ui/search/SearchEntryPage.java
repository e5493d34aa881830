/*
 * A command that restarts the search ranking lists at page 1 and opens the search window once the
 * last reply arrives. execute resets paging on the list objects held in GameData, sends the list
 * requests, sends the RankResponse request last, and registers this command for the replies.
 * onProtocolFinished waits only for the 24006 reply, then hides the loading indicator and shows a
 * SearchPage on the tab chosen by pageStart.
 */
package app.ui.search;

import app.net.GameData;
import app.net.Protocol;
import app.client.game.data.net.rank.ArmyGroupData;
import app.client.game.data.net.rank.ArmyGroupRankInfo;
import app.game.client.data.net.model.CityRankInfo;
import app.game.client.data.net.model.MemberListData;
import app.game.client.data.net.model.RankData;
import app.client.game.data.net.rank.RankListData;
import app.client.game.data.net.rank.RankPageData;
import app.game.client.data.net.model.RankResponse;
import app.battle.step.BaseCommand;
import app.ui.dialog.TabWindow2;

public class SearchEntryPage extends BaseCommand {
	
	/**
	 * The tab passed to selectTab when the window opens; the no-argument constructor uses 0.
	 */
	public int pageStart = 0;
	
	public SearchEntryPage(int pageStart) {
		this.pageStart = pageStart;
	}
	
	public SearchEntryPage() {
		this(0);
	}

	@Override
	public void execute() {
		super.execute();
		
		ArmyGroupData armyGroupData = (ArmyGroupData) GameData.getInstance()
				.get(24001);
		
		RankData rankData = (RankData) GameData.getInstance().get(24016);

		MemberListData memberListData = (MemberListData) GameData.getInstance().get(
				24008);

		CityRankInfo cityRankInfo = (CityRankInfo) GameData.getInstance().get(
				24004);
		
		ArmyGroupRankInfo armyGroupRankInfo = (ArmyGroupRankInfo) GameData.getInstance().get(
				24007);
		
		RankListData rankListData = (RankListData) GameData.getInstance().get(
				24013);

		RankPageData rankPageData = (RankPageData) GameData.getInstance().get(
				24015);

		// Every list starts again from page 1 each time the command runs.
		armyGroupData.setPage(1);
		rankData.setPage(1);
		memberListData.setPage(1);
		cityRankInfo.setPage(1);
		armyGroupRankInfo.setPage(1);
		rankListData.setPage(1);
		rankPageData.setPage(1);
		
		armyGroupData.request();
		memberListData.request();
		cityRankInfo.request();
		armyGroupRankInfo.request();
		rankListData.request();
		rankPageData.request();

		RankResponse rankResponse = (RankResponse) GameData.getInstance().get(
				24006);
		rankResponse.setPage(1);
		rankResponse.request();
		// Registration comes after the requests; only the 24006 reply is acted on in
		// onProtocolFinished, and the other ids listed here fall through its switch.
		GameData.getInstance().register(this,
				new int[] { 5001,
				24001,
				24016,
				24008,
				24004,
				24013,
				24015,
				24007,
				24006 });
	}
	
	public void openPage() {
		TabWindow2 mainTabWindow = new SearchPage();
		// This selectTab replaces the selectTab(0) that SearchPage.init already made.
		mainTabWindow.selectTab(pageStart);
		activity.windowManager
				.show(mainTabWindow);
	}
	
	@Override
	public void onProtocolFinished(Protocol item) {
		switch (item.protocolId) {
		case 24006:
			activity.hideLoading();
			openPage();
			break;
		}
	}

}
