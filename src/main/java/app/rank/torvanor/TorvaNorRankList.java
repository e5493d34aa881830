/*
 * Binds army group rank entries to a RankTorvaNorAdapter inside a PullRefreshPanel. The TabWindow
 * given at construction goes to the adapter, which hands it on with each row click.
 */
package app.rank.torvanor;

import app.list.PullRefreshPanel;
import app.ui.dialog.TabWindow;
import base.client.game.engine.net.rank.ArmyGroupRankEntry;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

import java.util.ArrayList;

/**
 * Wraps RankTorvaNorAdapter in a pull-to-refresh panel. createView must run before setMode,
 * setListener, refresh or scrollToPosition, which all use the panel.
 */
public class TorvaNorRankList{
	public Context			context;
	public PullRefreshPanel	pullToRefresh;
	public RankTorvaNorAdapter		adapter;

	public TorvaNorRankList(Context context,TabWindow page) {
		this.context = context;
		adapter = new RankTorvaNorAdapter(this.context,page);
	}

	public View createView() {
		adapter.notifyDataSetChanged();
		pullToRefresh = new PullRefreshPanel();
		pullToRefresh.setAdapter(adapter);
		pullToRefresh.setDividerHeight(0);
		return pullToRefresh.getView();
	}

	public void setSelectedRank(int rank) {
		adapter.setSelectedRank(rank);
	}

	public void setMode(Mode mode) {
		pullToRefresh.setRefreshMode(mode);
	}

	public void setListener(OnRefreshListener2<ListView> listener) {
		pullToRefresh.setOnRefreshListener(listener);
	}

	public void setData(ArrayList<ArmyGroupRankEntry> list) {
		// The null check lets pages call setData before createView, which they do in
		// createContentView. After that, it also ends a running pull animation.
		if(null != pullToRefresh)
			pullToRefresh.refreshComplete();
		adapter.setItems(list);
	}

	public void refresh() {
		scrollToPosition(0);
	}

	public void scrollToPosition(int position) {
		pullToRefresh.refreshList();
		// Example: after refreshList with 20 rows, position 0 selects the first row and position
		// 20 is skipped. With no rows, nothing is selected.
		if (position < pullToRefresh.getCount()) {
			pullToRefresh.setSelection(position);
		}
	}
}
