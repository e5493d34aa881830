/*
 * Shows one page of intelligence at a time with pull-to-refresh and a page bar. Army mode reads
 * protocol 19008 (currentPage, pageCount); otherwise protocol 19010 (pageIndex, totalCount) is
 * used, and only that mode's field is ever set. A pull or a page-bar tap goes through
 * requestArmyPage or requestListPage, which check the page, show the loading indicator and send
 * the protocol with this window as listener. onProtocolFinished then re-reads the data, refreshes
 * the list, resets the pull mode and hides the indicator. createContentView must run before
 * createBottomView, and onRefresh needs pageBar to exist.
 */
package app.ui.intelligence;

import android.view.View;
import android.widget.ListView;

import app.list.PullRefreshPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.army.ArmyIntelData;
import app.net.packet.PageListProtocol;
import app.ui.dialog.TabWindow;
import app.ui.menu.PageBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class IntelligenceListPage2 extends TabWindow implements OnRefreshListener2<ListView>,
		ProtocolListener {
	public IntelligenceListAdapter	adapter;
	public PageBar					pageBar;
	public PullRefreshPanel			listLayout;
	public PageListProtocol			intelData;
	public ArmyIntelData			armyIntelData;
	public boolean					armyMode;
	/**
	 * Pages are numbered from 1.
	 */
	public final int				startPage	= 1;
	
	public IntelligenceListPage2(TabWindow tab, boolean isArmy) {
		super(GameActivity.instance, tab);
		armyMode = isArmy;
		setTitle(activity.getResources().getString(R.string.wait));
		// 读取当前数据
		GameData gameData = GameData.getInstance();
		if (armyMode) {
			armyIntelData = (ArmyIntelData) gameData.getProtocol(19008);
		} else {
			intelData =
					(PageListProtocol) gameData.getProtocol(19010);
		}
	}
	
	@Override
	public View createContentView() {
		listLayout = new PullRefreshPanel();
		listLayout.setDividerHeight(0);
		listLayout.setEmptyTextResId(R.string.no_onwait_info);
		adapter = new IntelligenceListAdapter(activity, this, armyMode);
		listLayout.setAdapter(adapter);
		listLayout.updateEmptyState();
		listLayout.setOnRefreshListener(this);
		
		return listLayout.getView();
	}
	
	@Override
	public View createBottomView() {
		pageBar = new PageBar(activity);
		updateRefreshMode();
		pageBar.setListener(new PageBar.PageSelectListener() {
			
			@Override
			public void onPageSelected(int page) {
				if (armyMode) {
					requestArmyPage(page);
				} else {
					requestListPage(page);
				}
			}
		});
		
		updatePageBar();
		
		return pageBar.getRoot();
	}
	
	@Override
	public void onHide() {
		if (armyMode) {
			// Clears the list kept under key -10, the same value requestArmyPage passes to
			// requestPage.
			armyIntelData.requestsByType.get(-10).clear();
		}
	}
	
	@Override
	public void onRemove() {
	}
	
	@Override
	public void onDeselected() {
	}
	
	@Override
	public void onSelected() {
	}
	
	@Override
	public void onRefresh() {
		// Fetches the protocol objects again so the page math uses what GameData holds now.
		if (armyMode) {
			armyIntelData = (ArmyIntelData) GameData.getInstance().getProtocol(19008);
		} else {
			intelData =
					(PageListProtocol) GameData.getInstance().getProtocol(19010);
		}
		if (adapter != null) {
			listLayout.refreshList();
		}
		updatePageBar();
	}
	
	@Override
	public void onProtocolFinished(Protocol p) {
		// Only 19008 and 19010 refresh the list and hide the loading indicator shown by the
		// request methods.
		int index = p.protocolId;
		if (index == 19008 || index == 19010) {
			onRefresh();
			listLayout.refreshComplete();
			
			updateRefreshMode();
			GameActivity.instance.hideLoading();
		}
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for the next page; the request methods drop it when it is past the last page.
		if (armyMode) {
			requestArmyPage(armyIntelData.currentPage + 1);
		} else {
			requestListPage(intelData.pageIndex + 1);
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (armyMode) {
			// Asks for the previous page; page 0 is rejected, so pulling down on the first page
			// sends nothing.
			requestArmyPage(armyIntelData.currentPage - 1);
		} else {
			requestListPage(intelData.pageIndex - 1);
		}
	}
	
	public final void requestArmyPage(int page) {
		// A repeated or out-of-range page returns before the loading indicator shows, so nothing
		// is left waiting for a reply. With currentPage 1 and pageCount 3, page 0 is dropped and
		// page 2 is sent.
		if (page == armyIntelData.currentPage) {
			return;
		}
		if (page <= 0 || page > armyIntelData.pageCount) {
			return;
		}
		GameActivity.instance.showLoading();
		armyIntelData.requestPage((byte) -10, page);
		GameData.getInstance().send(this, 19008);
	}
	
	public final void requestListPage(int page) {
		if (page == intelData.pageIndex) {
			return;
		}
		// totalCount serves as the page count here.
		if (page <= 0 || page > intelData.totalCount) {
			return;
		}
		GameActivity.instance.showLoading();
		intelData.setMode((byte) 3, page);
		GameData.getInstance().send(this, 19010);
	}
	
	public final void updateRefreshMode() {
		if (listLayout == null) {
			return;
		}
		int page;
		int count;
		if (armyMode) {
			page = armyIntelData.currentPage;
			count = armyIntelData.pageCount;
		} else {
			page = intelData.pageIndex;
			count = intelData.totalCount;
		}
		// Page 1 of 1 allows only manual refresh, page 1 of 3 pulls from the end, page 2 of 3
		// pulls both ways, and page 3 of 3 pulls from the start. With page 1 and count 0 no case
		// matches, so the previous mode stays.
		if (page == startPage && count == startPage) {
			listLayout.setRefreshMode(Mode.MANUAL_REFRESH_ONLY);
		} else if (page <= startPage && page < count) {
			listLayout.setRefreshMode(Mode.PULL_FROM_END);
		} else if (page > startPage && page < count) {
			listLayout.setRefreshMode(Mode.BOTH);
		} else if (page >= count && page > startPage) {
			listLayout.setRefreshMode(Mode.PULL_FROM_START);
		}
	}
	
	public final void updatePageBar() {
		if (armyMode) {
			pageBar.setCurrentPage(armyIntelData.currentPage);
			pageBar.setPageAmount(armyIntelData.pageCount);
		} else {
			pageBar.setCurrentPage(intelData.pageIndex);
			pageBar.setPageAmount(intelData.totalCount);
		}
	}
	
}
