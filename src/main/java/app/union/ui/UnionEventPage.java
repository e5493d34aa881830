/*
 * Shows the union event log held in the cached 5013 SessionInfo, reading sessionId as the current
 * page, state as the page count and count as the number of rows. The first selection with autoLoad
 * set requests page 1. The first reply builds the list through bindUnionData, and later replies
 * update it through refreshUnionData. The page bar and both pulls set a page on the object and
 * resend 5013.
 */
package app.union.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.game.action.GameUtils;
import app.list.PullRefreshPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.message.data.SessionInfo;
import app.ui.dialog.NetTabWindow;
import app.ui.menu.PageBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victorylib.R;

public class UnionEventPage extends NetTabWindow {

	/**
	 * Re-read from the cached 5013 object in bind and refresh; the page bar listener needs
	 * bindUnionData to have run first.
	 */
	private SessionInfo unionData;
	private PullRefreshPanel pullRefresh;
	private UnionEventAdapter adapter;
	private PageBar pagerView;

	public UnionEventPage() {
		setTitleRes(R.string.S173);
	}

	@Override
	public View createBottomView() {
		pagerView = new PageBar(activity);
		pagerView.setListener(new PageBar.PageSelectListener() {
			@Override
			public void onPageSelected(int page) {
				unionData.setPage(page);
				GameData.getNetwork().sendProtocolIds(
						UnionEventPage.this,
						5013);
			}
		});
		return pagerView.getRoot();
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onDeselected() {
	}

	@Override
	public void onSelected() {
		// autoLoad is cleared so only the first selection calls loadData, and the loading check
		// skips it while a load is running; later selections just redraw an existing list.
		if (autoLoad && !loading) {
			showLoading();
			autoLoad = false;
			loadData();
		} else if (adapter != null) {
			refreshUnionData();
		}
	}
	
	@Override
	public void onRefresh() {
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		if (protocol.protocolId == 5013) {
			// Any 5013 reply, whatever its state code, builds the list the first time and updates
			// it afterwards.
			if (adapter == null) {
				bindUnionData();
			} else {
				refreshUnionData();
			}
			showLoaded();
			activity.hideLoading();
		}
	}

	/** Redraws the rows once the list exists. */
	public void refreshList() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void loadData() {
		SessionInfo sessionInfo = (SessionInfo) GameData.getNetwork()
				.getProtocol(5013);
		// Every load restarts from page 1.
		sessionInfo.setPage(1);
		GameData.getNetwork().sendProtocolIds(this, 5013);
	}

	public void bindUnionData() {
		unionData = (SessionInfo) GameData.getNetwork().getProtocol(
				5013);
		// Needs createBottomView to have created pagerView first.
		pagerView.setCurrentPage(unionData.sessionId);
		pagerView.setPageAmount(unionData.state);
		adapter = new UnionEventAdapter();
		pullRefresh = new PullRefreshPanel();
		pullRefresh.setDividerHeight(0);
		pullRefresh.setAdapter(adapter);
		pullRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						// Pull-up requests sessionId + 1 and pull-down requests sessionId - 1; the
						// modes set below keep these between 1 and state, so on page 1 of 1
						// pulling is disabled.
						unionData.setPage(unionData.sessionId + 1);
						GameData.getNetwork().sendProtocolIds(
								UnionEventPage.this,
								5013);
					}

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						unionData.setPage(unionData.sessionId - 1);
						GameData.getNetwork().sendProtocolIds(
								UnionEventPage.this,
								5013);
					}
				});
		if (unionData.sessionId <= 1) {
			if (unionData.sessionId < unionData.state) {
				pullRefresh
						.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
			} else {
				pullRefresh.setRefreshMode(PullToRefreshBase.Mode.DISABLED);
			}
		} else {
			if (unionData.sessionId < unionData.state) {
				pullRefresh.setRefreshMode(PullToRefreshBase.Mode.BOTH);
			} else {
				pullRefresh
						.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
		setContent(pullRefresh.getView());
	}

	public void refreshUnionData() {
		unionData = (SessionInfo) GameData.getNetwork().getProtocol(
				5013);
		// Ends the pull animation and redraws, then recomputes the modes with the same rules as
		// bindUnionData.
		pullRefresh.refreshComplete();
		adapter.notifyDataSetChanged();
		if (unionData.sessionId <= 1) {
			if (unionData.sessionId < unionData.state) {
				pullRefresh
						.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
			} else {
				pullRefresh.setRefreshMode(PullToRefreshBase.Mode.DISABLED);
			}
		} else {
			if (unionData.sessionId < unionData.state) {
				pullRefresh.setRefreshMode(PullToRefreshBase.Mode.BOTH);
			} else {
				pullRefresh
						.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
		pagerView.setCurrentPage(unionData.sessionId);
		pagerView.setPageAmount(unionData.state);
	}

	public class UnionEventAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count comes from count, while getView indexes entries, so count must not
			// exceed the size of entries.
			return unionData.count;
		}

		@Override
		public Object getItem(int id) {
			// The position itself stands in for the item.
			return id;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int id, View view, ViewGroup parent) {
			EventViewHolder item;
			if (view != null) {
				item = (EventViewHolder) view.getTag();
			} else {
				view = View.inflate(activity,
						R.layout.union_event_item, null);
				item = new EventViewHolder();
				item.eventText = (TextView) view
						.findViewById(R.id.union_event_content);
				item.dateText = (TextView) view
						.findViewById(R.id.union_event_date);
				view.setTag(item);
			}
			item.eventText.setText(unionData.entries.get(id).name);
			item.dateText.setText(GameUtils.formatDate(unionData.entries
					.get(id).timestamp));
			return view;
		}

		class EventViewHolder {
			TextView eventText;
			TextView dateText;
		}

	}

}
