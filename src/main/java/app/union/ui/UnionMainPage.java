/*
 * Builds the union tab window and chooses its tabs from the value TurnChecker.computeTurn returns
 * at construction. On select or refresh it compares a new computeTurn result with the stored
 * pageType. If they differ, it closes itself and shows a newly built UnionMainPage, so the tabs
 * match the new value. Hiding the window, or onTabChanged receiving 6, unregisters the eventCode42
 * ticker observer when helpPage exists.
 */
package app.union.ui;

import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.dialog.TabWindow2;
import app.ui.screen.action.TurnChecker;

import com.belleria.war2victorylib.R;

/**
 * 联盟主页面
 */
public class UnionMainPage extends TabWindow2 implements Refreshable {
	public UnionRankPage rankingPage;
	public MyUnionPage myUnionPage;
	public UnionMemberFragment memberPage;
	public UnionPresentPage presentPage;
	public UnionEventPage eventPage;
	public MessageBoardFragment messageBoardPage;
	public ArmyRequestPage requestPage;
	public HelpListPage helpPage;
	public TreasurePage treasurePage;
	public UnionMarkListPage torvaNorPage;
	public final int pageType;

	public UnionMainPage() {
		super(null);
		// pageType must be set before initPages, because initPages reads it to choose the tab
		// layout.
		pageType = TurnChecker.computeTurn();
		initPages();
		setTitleRes(R.string.S09535);
	}

	@Override
	public void onTabChanged(int oldNum) {
		switch (oldNum) {
		case 6:
			refreshCurrentPage();
			break;
		default:
			break;
		}
	}

	/**
	 * This only unregisters the ticker observer, and only in the layout that built helpPage.
	 */
	public void refreshCurrentPage() {
		if (null != helpPage) {

			SecondTicker.getInstance().unregisterObserver(EventCodes.eventCode42);
		}

	}

	public TreasurePage getTreasurePage() {
		return treasurePage;
	}

	public final void initPages() {
		if (rankingPage == null) {
			rankingPage = new UnionRankPage();
		}
		// The ranking page is built and refreshed before the branch because both layouts include
		// it.
		rankingPage.refreshList();
		// -1 gives the two-tab layout: the request page, then the ranking. Any other value adds the
		// full set in the order below.
		if (pageType == -1) {
			if (requestPage == null) {
				requestPage = new ArmyRequestPage();
			}
			addPage(requestPage);
			addPage(rankingPage);
		} else {
			if (helpPage == null) {
				helpPage = new HelpListPage();
			}
			helpPage.refreshList();
			if (myUnionPage == null) {
				myUnionPage = new MyUnionPage(1);
			}
			if (memberPage == null) {
				memberPage = new UnionMemberFragment();
			}
			memberPage.setListener(this);
			memberPage.refreshList();
			if (presentPage == null) {
				presentPage = new UnionPresentPage();
			}
			presentPage.refreshList();
			if (treasurePage == null) {
				treasurePage = new TreasurePage(activity);
			}
			if (eventPage == null) {
				eventPage = new UnionEventPage();
			}
			eventPage.refreshList();
			if (messageBoardPage == null) {
				messageBoardPage = new MessageBoardFragment();
			}
			messageBoardPage.refreshList();
			if (helpPage == null) {
				helpPage = new HelpListPage();
			}
			helpPage.refreshList();
			if (torvaNorPage == null) {
				torvaNorPage = new UnionMarkListPage(activity);
			}

			// The tab order follows the order of these addPage calls.
			addPage(myUnionPage);
			addPage(memberPage);
			addPage(presentPage);
			addPage(treasurePage);
			addPage(eventPage);
			addPage(rankingPage);
			addPage(messageBoardPage);
			addPage(helpPage);

			addPage(torvaNorPage);
		}
	}

	@Override
	public void onHide() {
		super.onHide();
		refreshCurrentPage();
	}

	@Override
	public void onSelected() {
		// The replacement page is built before this one is closed and is then shown in its place.
		// In that case super.onSelected is not called.
		if (TurnChecker.computeTurn() != pageType) {
			UnionMainPage page = new UnionMainPage();
			baseWindow.closeWindow();
			baseWindow.showWindow(page);
		} else {
			super.onSelected();
		}
	}

	@Override
	public void onRefresh() {
		// This uses the same rebuild check as onSelected, so a change in the computeTurn result
		// while the window is open is also caught on refresh.
		if (TurnChecker.computeTurn() != pageType) {
			UnionMainPage page = new UnionMainPage();
			baseWindow.closeWindow();
			baseWindow.showWindow(page);
		} else {
			super.onRefresh();
		}
	}

}
