/*
 * Every page change goes the same way: it sets the page on cityRankInfo, shows loading and
 * requests 24004 with this page as listener. The change can come from a pull up, a pull down or a
 * PageBar choice. onProtocolFinished stores the reply and, on stateCode 1, reload redraws the pull
 * mode, page bar and list. createContentView must run before createBottomView, because the bottom
 * view attaches the pull listener and sets the list's mode.
 */
package app.rank.city;

import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.search.FindByNamePage;
import app.ui.search.FindByRankPage;
import app.ui.search.SearchPage;
import app.game.action.SoundPlayer;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.game.client.data.net.model.CityRankInfo;
import app.ui.menu.PageBar;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * Paged city ranking over protocol 24004. It works like TorvaNorRankPage, but the own army group
 * button stays hidden and no state check applies.
 */
public class CityRankPage extends TabWindow implements ProtocolListener{
	
	public SearchPage parentPage;
	public CityRankList list;
	public Button myTorvaNorButton, findByRankButton, findByNameButton;
	/**
	 * Replaced by each 24004 reply. The listeners read it only when they fire, so page+1 and
	 * page-1 count from the latest reply.
	 */
	public CityRankInfo cityRankInfo;
	public PageBar pagerView;
	
	public CityRankPage(SearchPage parent) {
		super(GameActivity.instance);
		parentPage = parent;
		setTitleRes(R.string.S10026);
		cityRankInfo = (CityRankInfo) GameData.getInstance().getProtocol(24004);
	}
	
	@Override
	public View createContentView() {
		list = new CityRankList(activity);
		list.setData(cityRankInfo.entries);
		list.setSelectedRank(cityRankInfo.getSelectedRank());
		return list.createView();
	}

	
	@Override
	public View createBottomView() {
		pagerView = new PageBar(activity);
		View view = View.inflate(activity, R.layout.army_group_bottom, null);
		myTorvaNorButton = (Button) view.findViewById(R.id.my_army_group_button);
		// This layout button is hidden here and gets no click handler.
		myTorvaNorButton.setVisibility(View.GONE);
		findByNameButton = (Button) view.findViewById(R.id.find_by_name);
		findByRankButton = (Button) view.findViewById(R.id.find_by_rank);
		list.setListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// updateButtons enables pulling from the end only while page < pageCount, so this
				// pull cannot request a page past the last one.
				cityRankInfo.setPage(cityRankInfo.page+1);
				GameActivity.instance.showLoading();
				GameData.getInstance().request(CityRankPage.this, 24004);	
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling from the start is enabled only for page > 1, so this pull cannot go
				// below page 1.
				cityRankInfo.setPage(cityRankInfo.page-1);
				GameActivity.instance.showLoading();
				GameData.getInstance().request(CityRankPage.this, 24004);
			}
		});
		findByNameButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				AlertManager.show(activity, new FindByNamePage(activity, (byte)3, (byte)-1, parentPage));
			}
		});
		findByRankButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				AlertManager.show(activity, new FindByRankPage(activity, (byte)3, (byte)-1, parentPage));
			}
		});	
		pagerView.setListener(new PageBar.PageSelectListener() {

			@Override
			public void onPageSelected(int page) {
				cityRankInfo.setPage(page);
				GameActivity.instance.showLoading();
				GameData.getInstance().request(CityRankPage.this, 24004);
			}
		});

		// Sets the first pull mode and page bar from the cached reply. It needs both list and
		// pagerView, so it runs after they exist.
		updateButtons();

		pagerView.setContent(view);
		
		return pagerView.getRoot();
	}
	@Override
	public void onHide() {}
	@Override
	public void onRemove() {}
	@Override
	public void onDeselected() {}
	@Override
	public void onSelected() {
		// Runs on tab selection and after each successful reply, so both paths redraw from the
		// current cityRankInfo and scroll to the top.
		reload(0);
	}
	@Override
	public void onRefresh() {}
	
	@Override
	public void onProtocolFinished(Protocol protocol) {
		// Only replies whose protocolId is 24004 are handled.
		if (protocol.protocolId == 24004) {
			cityRankInfo = (CityRankInfo)protocol;
			// Any other stateCode still leaves the new object in cityRankInfo, but the view keeps
			// the old rows and the reply's error message is shown.
			if (cityRankInfo.stateCode == 1) {
				onSelected();
			} else {
				MainSceneUi.getInstance().animToast.show(protocol.errorMessage);
			}
			GameActivity.instance.hideLoading();
		}
	}
	
	public void reloadList(int scrollToPosition) {
		// Entries are set before scrollToPosition so that its refreshList draws the new rows with
		// the new selected rank.
		list.setData(cityRankInfo.entries);
		list.setSelectedRank(cityRankInfo.getSelectedRank());
		list.scrollToPosition(scrollToPosition);
	}
	
	public void updateButtons() {
		pagerView.resetInput();
		int page = cityRankInfo.page;
		int pages = cityRankInfo.pageCount;
		Mode mode;
		// Example: page 1 of 5 gives PULL_FROM_END, 3 of 5 gives BOTH and 5 of 5 gives
		// PULL_FROM_START. Page 1 of 1, or a pageCount of 0, gives DISABLED.
		if (page <= 1) {
			if (page >= pages) {
				mode = Mode.DISABLED;
			} else {
				mode = Mode.PULL_FROM_END;
			}
		} else if (page < pages) {
			mode = Mode.BOTH;
		} else {
			mode = Mode.PULL_FROM_START;
		}
		list.setMode(mode);
		pagerView.setCurrentPage(cityRankInfo.page);
		pagerView.setPageAmount(cityRankInfo.pageCount);
	}
	
	public void reload(int scrollToPosition) {
		updateButtons();
		reloadList(scrollToPosition);
	}
}
