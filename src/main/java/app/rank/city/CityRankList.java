/*
 * Binds city rank entries to a RankCityAdapter shown inside a PullRefreshPanel. Pages pass entries
 * and the selected rank through here, and scrolling calls refreshList on the panel before moving
 * the selection.
 */
package app.rank.city;

import app.list.PullRefreshPanel;
import app.net.message.config.CityRankEntry;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

import java.util.ArrayList;

/**
 * Same as TorvaNorRankList but over RankCityAdapter. createView must come before setMode,
 * setListener or scrolling.
 */
public class CityRankList{
	public Context			context;
	public PullRefreshPanel	pullToRefresh;
	public RankCityAdapter		adapter;

	public CityRankList(Context context) {
		this.context = context;
		adapter = new RankCityAdapter(this.context);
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

	public void setData(ArrayList<CityRankEntry> list) {
		// The null check lets pages call setData before createView, which they do in
		// createContentView. Once the panel exists, this also ends any running pull animation.
		if(null != pullToRefresh)
			pullToRefresh.refreshComplete();
		adapter.setEntries(list);
	}

	public void refresh() {
		scrollToPosition(0);
	}

	public void scrollToPosition(int position) {
		pullToRefresh.refreshList();
		// Example: with 0 rows, scrolling to position 0 skips setSelection, so an empty page never
		// asks the list to select a row it lacks.
		if (position < pullToRefresh.getCount()) {
			pullToRefresh.setSelection(position);
		}
	}
}
