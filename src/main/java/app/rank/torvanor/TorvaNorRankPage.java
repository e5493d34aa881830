/*
 * Paged army group ranking over protocol 24007, with a page bar, pull paging, two search buttons
 * and an own army group button. Every page change sets the page on torvaNorInfo, shows loading and
 * requests 24007 with this page as listener. onProtocolFinished stores the reply and, on stateCode
 * 1, reload rebuilds button visibility, pull mode, page bar and list. createContentView must run
 * before createBottomView, because the bottom view sets the list's listener and mode.
 */
package app.rank.torvanor;

import app.battle.handler.MoveHandler;
import app.battle.model.CityPosition;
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
import app.net.message.data.BagData;
import app.client.game.data.net.rank.ArmyGroupRankInfo;
import app.ui.menu.PageBar;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class TorvaNorRankPage extends TabWindow implements ProtocolListener {
	
	public final SearchPage parentPage;
	public TorvaNorRankList	list;
	public Button myTorvaNorButton, findByRankButton, findByNameButton;
	public ArmyGroupRankInfo               torvaNorInfo;
	public PageBar pagerView;
	
	public TorvaNorRankPage(SearchPage parent) {
		super(GameActivity.instance);
		parentPage = parent;
		setTitleRes(R.string.S09418);
		torvaNorInfo = (ArmyGroupRankInfo) GameData.getInstance().getProtocol(24007);
	}
	
	@Override
	public View createContentView() {
		// Rows get parentPage, not this page, as the TabWindow that a row click passes to
		// InfoCommand.
		list = new TorvaNorRankList(activity,parentPage);
		list.setData(torvaNorInfo.entries);
		list.setSelectedRank(torvaNorInfo.getSelectedRank());
		return list.createView();
	}

	@Override
	public View createBottomView() {
		pagerView = new PageBar(activity);
		View view = View.inflate(activity, R.layout.army_group_bottom, null);

		myTorvaNorButton = (Button) view.findViewById(R.id.my_army_group_button);
		myTorvaNorButton.setText(R.string.nv01s100);
		// Starts visible. updateButtonsAndMode then hides it or keeps it, depending on the
		// protocol 5001 data.
		myTorvaNorButton.setVisibility(View.VISIBLE);
		myTorvaNorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				// The click builds a CityPosition from parentPage and index 7 and runs MoveHandler
				// on it. No 24007 request is made.
				CityPosition position = new CityPosition();
				position.city = parentPage;
				position.index = 7;
				new MoveHandler(position).execute();
			}
		});
				
			
		findByRankButton = (Button) view.findViewById(R.id.find_by_rank);
		findByRankButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				// Both search dialogs get the byte 7 and parentPage, where CityRankPage passes 3.
				FindByRankPage findByRankPage = new FindByRankPage(activity, (byte)7, (byte)-1, parentPage);
				AlertManager.show(activity, findByRankPage);
			}
		});


		findByNameButton = (Button) view.findViewById(R.id.find_by_name);
		findByNameButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				AlertManager.show(activity, new FindByNamePage(activity, (byte)7, (byte)-1, parentPage));
			}
		});


		list.setListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// This pull is enabled only while page < pageCount, so the requested page stays
				// within range.
				torvaNorInfo.setPage(torvaNorInfo.page+1);
				GameActivity.instance.showLoading();
				GameData.getInstance().request(TorvaNorRankPage.this, 24007);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down is enabled only for page > 1.
				torvaNorInfo.setPage(torvaNorInfo.page-1);
				GameActivity.instance.showLoading();
				GameData.getInstance().request(TorvaNorRankPage.this, 24007);
			}
		});
		
		pagerView.setListener(new PageBar.PageSelectListener() {

			@Override
			public void onPageSelected(int page) {
				torvaNorInfo.setPage(page);
				GameActivity.instance.showLoading();
				GameData.getInstance().request(TorvaNorRankPage.this, 24007);
			}
		});
		

		updateButtonsAndMode();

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
		// Rebuilds mode, page bar and list from the current torvaNorInfo and scrolls to the top.
		reload(0);
	}

	@Override
	public void onRefresh() {}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		// Only replies whose protocolId is 24007 are handled; anything else is ignored.
		if (protocol.protocolId == 24007) {
			// The reply is stored before the state check. A failed reply's page and entries
			// therefore become the base for the next pull, while the view keeps the old rows.
			torvaNorInfo = (ArmyGroupRankInfo)protocol;
			if (torvaNorInfo.stateCode == 1) {
				onSelected();
			} else {
				MainSceneUi.getInstance().animToast.show(protocol.errorMessage);
			}
			// Loading is hidden for both success and failure. Replies with other ids do not hide
			// it here.
			GameActivity.instance.hideLoading();
		}
	}
	
	public void reloadList(int scrollToPosition) {
		// Entries go in first so that refreshList in scrollToPosition draws the new rows with the
		// new selected rank.
		list.setData(torvaNorInfo.entries);
		list.setSelectedRank(torvaNorInfo.getSelectedRank());
		list.scrollToPosition(scrollToPosition);
	}
	
	public void updateButtonsAndMode() {
		// the state from protocol 5001 hides (-1) or shows (1) the own army group button
		byte torvaNorState = ((BagData) GameData.getInstance().getProtocol(5001)).type;
		// Values other than -1 and 1 leave the button as it was, which after createBottomView is
		// visible.
		if (torvaNorState == -1) {
			myTorvaNorButton.setVisibility(View.GONE);
		} else if (torvaNorState == 1) {
			myTorvaNorButton.setVisibility(View.VISIBLE);
		}
		pagerView.resetInput();
		int page = torvaNorInfo.page;
		int pages = torvaNorInfo.pageCount;
		Mode mode;
		// Example: page 1 of 3 gives PULL_FROM_END, 2 of 3 gives BOTH, 3 of 3 gives
		// PULL_FROM_START, and 1 of 1 gives DISABLED.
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
		pagerView.setCurrentPage(torvaNorInfo.page);
		pagerView.setPageAmount(torvaNorInfo.pageCount);
	}
	
	public void reload(int scrollToPosition) {
		// Mode and page bar are set before the list reload, so the pull mode matches the page
		// whose entries are shown.
		updateButtonsAndMode();
		reloadList(scrollToPosition);
	}
}
