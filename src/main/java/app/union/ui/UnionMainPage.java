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
	public UnionRankPage membersPage;
	public MyUnionPage listPage;
	public UnionMemberFragment infoPage;
	public UnionPresentPage rankPage;
	public UnionEventPage diplomacyPage;
	public MessageBoardFragment historyPage;
	public ArmyRequestPage emptyPage;
	public HelpListPage messagePage;
	public TreasurePage treasurePage;
	public UnionMarkListPage torvaNorPage;
	/**
	 * Captured once. onSelected and onRefresh compare a fresh computeTurn with it and rebuild the
	 * window if the two differ.
	 */
	public final int pageType;

	public UnionMainPage() {
		super(null);
		pageType = TurnChecker.computeTurn();
		initPages();
		setTitleRes(R.string.S09535);
	}

	@Override
	public void onTabChanged(int oldNum) {
		// The cases key on tab numbers, which follow the addPage order in initPages. Reordering
		// those calls changes which tab triggers this.
		switch (oldNum) {
		case 6:
			refreshCurrentPage();
			break;
		default:
			break;
		}
	}

	/**
	 * This only unregisters the ticker observer, and only in the layout that built messagePage.
	 */
	public void refreshCurrentPage() {
		if (null != messagePage) {

			SecondTicker.getInstance().unregisterObserver(EventCodes.eventCode42);
		}

	}

	public TreasurePage getTreasurePage() {
		return treasurePage;
	}

	public final void initPages() {
		if (membersPage == null) {
			membersPage = new UnionRankPage();
		}
		membersPage.refreshList();
		// -1 gives the two-tab layout: the request page, then members. Any other value adds the
		// full set in the order below.
		if (pageType == -1) {
			if (emptyPage == null) {
				emptyPage = new ArmyRequestPage();
			}
			addPage(emptyPage);
			addPage(membersPage);
		} else {
			if (messagePage == null) {
				messagePage = new HelpListPage();
			}
			messagePage.refreshList();
			if (listPage == null) {
				listPage = new MyUnionPage(1);
			}
			if (infoPage == null) {
				infoPage = new UnionMemberFragment();
			}
			// The info page calls back into this window through Refreshable.
			infoPage.setListener(this);
			infoPage.refreshList();
			if (rankPage == null) {
				rankPage = new UnionPresentPage();
			}
			rankPage.refreshList();
			if (treasurePage == null) {
				treasurePage = new TreasurePage(activity);
			}
			if (diplomacyPage == null) {
				diplomacyPage = new UnionEventPage();
			}
			diplomacyPage.refreshList();
			if (historyPage == null) {
				historyPage = new MessageBoardFragment();
			}
			historyPage.refreshList();
			if (messagePage == null) {
				messagePage = new HelpListPage();
			}
			messagePage.refreshList();
			if (torvaNorPage == null) {
				torvaNorPage = new UnionMarkListPage(activity);
			}

			addPage(listPage);
			addPage(infoPage);
			addPage(rankPage);
			addPage(treasurePage);
			addPage(diplomacyPage);
			addPage(membersPage);
			addPage(historyPage);
			addPage(messagePage);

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
		if (TurnChecker.computeTurn() != pageType) {
			UnionMainPage page = new UnionMainPage();
			// Close first, then show a new instance built for the new turn value.
			baseWindow.closeWindow();
			baseWindow.showWindow(page);
		} else {
			super.onSelected();
		}
	}

	@Override
	public void onRefresh() {
		if (TurnChecker.computeTurn() != pageType) {
			UnionMainPage page = new UnionMainPage();
			baseWindow.closeWindow();
			baseWindow.showWindow(page);
		} else {
			super.onRefresh();
		}
	}

}
