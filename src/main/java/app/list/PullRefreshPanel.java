package app.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class PullRefreshPanel {
	public View rootView;
	public ListView listView;
	public PullToRefreshListView pullListView;
	public View emptyView;
	public TextView emptyText;
	/** 是否设定过空数据提示信息，如果没设定过，则空数据时不显示该空面板 */
	public boolean hasEmptyInfo=false;

	public PullRefreshPanel() {
		Context ctx = GameActivity.instance;
		rootView = View.inflate(ctx, R.layout.game_pull_list_layout, null);
		emptyView = rootView.findViewById(R.id.empty_info_view);
		emptyText = (TextView) rootView.findViewById(R.id.empty_info_text);
		pullListView = (PullToRefreshListView) rootView.findViewById(R.id.game_list_view);
		// Starts with the pull gesture off; use setRefreshMode to turn it on.
		pullListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
		listView = pullListView.getRefreshableView();
		listView.setBackgroundColor(ctx.getResources().getColor(R.color.none));
		listView.setCacheColorHint(Color.TRANSPARENT);// 去除listview背景
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setVerticalScrollBarEnabled(true);
		listView.setDivider(new ColorDrawable(Color.TRANSPARENT)); // item分割线
		listView.setDividerHeight(4);// 分割线高4
		listView.setScrollbarFadingEnabled(false);
		updateEmptyState();
	}

	public View getView() {
		return rootView;
	}

	public int getCount() {
		return listView.getCount();
	}

	public boolean isListHidden() {
		return listView.getVisibility() == View.GONE;
	}
	
	public boolean isShown() {
		return listView.isShown();
	}

	public void refreshList() {
		ListAdapter adapter = listView.getAdapter();

		// A wrapped adapter is unwrapped first, and the inner adapter must be a BaseAdapter.
		if (adapter instanceof BaseAdapter) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}else if(adapter instanceof HeaderViewListAdapter) {
			HeaderViewListAdapter hadapter=(HeaderViewListAdapter)adapter;
			adapter=hadapter.getWrappedAdapter();
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
		// 应符合数据为空时显示空白提示面板的要求
		updateEmptyState();
	}

	public void refreshComplete() {
		pullListView.onRefreshComplete();
	}

	/**
	 * Does not call updateEmptyState; call refreshList after setting the adapter.
	 */
	public void setAdapter(ListAdapter adapter) {
		pullListView.setAdapter(adapter);
	}

	public void setDividerHeight(int divideHeight) {
		listView.setDividerHeight(divideHeight);
	}

	public void setEmptyTextResId(int resid) {
		if(resid<=0){
			hasEmptyInfo=false;
			return;
		}
		
		emptyText.setText(resid);
		
		// Unlike ListPanel, the first set applies only the empty case here.
		if(!hasEmptyInfo) {
			ListAdapter adapter = listView.getAdapter();
			// Counts of 2 or less are treated as no data. A HeaderViewListAdapter count also
			// includes header and footer rows.
			if (adapter == null || adapter.getCount() <= 2) {
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} 
		}
		hasEmptyInfo=true;
	}

	public void setEmptyText(String text) {
		if(TextUtils.isEmpty(text)){
			hasEmptyInfo=false;
			return;
		}
		
		emptyText.setText(text);
		
		if(!hasEmptyInfo) {
			ListAdapter adapter = listView.getAdapter();
			if (adapter == null || adapter.getCount() <= 2) {
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} 
		}
		hasEmptyInfo=true;
	}

	public void setRefreshMode(PullToRefreshBase.Mode mode) {
		// Ends any refresh in progress before the mode changes.
		refreshComplete();
		pullListView.setMode(mode);
	}

	public void setMode(PullToRefreshBase.Mode mode) {
		setRefreshMode(mode);
	}

	public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener<ListView> listener) {
		pullListView.setOnRefreshListener(listener);
	}

	public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener2<ListView> listener) {
		pullListView.setOnRefreshListener(listener);
	}

	public void setSelection(int position) {
		listView.setSelection(position);
	}

	public void updateEmptyState() {
		if (!hasEmptyInfo) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			return;
		}
		
		ListAdapter adapter = listView.getAdapter();
		// Example: 3 rows shows the list, while 2 rows shows the empty panel.
		if (adapter != null && adapter.getCount() > 2) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

}
