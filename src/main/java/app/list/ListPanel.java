package app.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * 带有空数据提示的操作界面
 */
public class ListPanel {
	public View rootView;
	public ListView listView;
	public View emptyView;
	public TextView emptyText;
	/** 是否设定过空数据提示信息，如果没设定过，则空数据时不显示该空面板 */
	public boolean hasEmptyInfo=false;

	/**
	 * Drops the divider height from 4, set in the constructor, to 0.
	 */
	public static ListPanel create() {
		ListPanel panel = new ListPanel();
		panel.setDividerHeight(0);
		return panel;
	}

	public static ListPanel newInstance() {
		return create();
	}

	public ListPanel() {
		// GameActivity.instance must already be set before any panel is built.
		Context ctx = GameActivity.instance;
		rootView = View.inflate(ctx, R.layout.game_list_layout_large, null);
		emptyView = rootView.findViewById(R.id.empty_info_view);
		emptyText = (TextView) rootView.findViewById(R.id.empty_info_text);

		listView = (ListView) rootView.findViewById(R.id.game_list_view);
		listView.setBackgroundColor(ctx.getResources().getColor(R.color.none));
		listView.setCacheColorHint(Color.TRANSPARENT);// 去除listview背景
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setVerticalScrollBarEnabled(true);
		listView.setDivider(new ColorDrawable(Color.TRANSPARENT)); // item分割线
		listView.setDividerHeight(4);// 分割线高4
		listView.setScrollbarFadingEnabled(false);
		
		// hasEmptyInfo is still false here, so this only shows the list.
		updateEmptyState();
	}

	public View getView() {
		return rootView;
	}

	public ListView getListView() {
		return listView;
	}

	/**
	 * Rechecks emptiness right away, so a new empty adapter shows the empty panel if text is set.
	 */
	public ListView setAdapter(BaseAdapter adapter) {
		listView.setAdapter(adapter);
		updateEmptyState();
		return listView;
	}

	public boolean isListHidden() {
		return listView.getVisibility() == View.GONE;
	}

	public void refresh() {
		// Needs an adapter set first, and it must be a BaseAdapter.
		BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
		adapter.notifyDataSetChanged();

		// 应符合数据为空时显示空白提示面板的要求
		updateEmptyState();
	}

	public void setDividerHeight(int divideHeight) {
		listView.setDividerHeight(divideHeight);
	}

	public void setEmptyTextResId(int resid) {
		// A non-positive id turns the empty panel off. Visibility is left alone until
		// updateEmptyState runs.
		if(resid<=0){
			hasEmptyInfo=false;
			return;
		}
		
		emptyText.setText(resid);
		
		// On the first set, only the case with rows is applied here. An empty list shows its panel
		// on the next updateEmptyState.
		if(!hasEmptyInfo) {
			ListAdapter adapter = listView.getAdapter();
			if (adapter != null && adapter.getCount() > 0) {
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} 
		}
		hasEmptyInfo=true;
	}

	public void setEmptyText(CharSequence text) {
		if(TextUtils.isEmpty(text)) {
			hasEmptyInfo=false;
			return;
		}
		
		emptyText.setText(text);
		
		if(!hasEmptyInfo) {
			ListAdapter adapter = listView.getAdapter();
			if (adapter != null && adapter.getCount() > 0) {
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} 
		}
		hasEmptyInfo=true;
	}
	/**
	 * Same as setEmptyText for a String.
	 */
	public void setEmptyTextString(String text) {
		if(TextUtils.isEmpty(text)) {
			hasEmptyInfo=false;
			return;
		}
		
		emptyText.setText(text);
		
		if(!hasEmptyInfo) {
			ListAdapter adapter = listView.getAdapter();
			if (adapter != null && adapter.getCount() > 0) {
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} 
		}
		hasEmptyInfo=true;
	}

	/**
	 * Rows > 0 shows the list. No rows, or no adapter, shows the empty panel, and only when empty
	 * info is set.
	 */
	public void updateEmptyState() {
		if (!hasEmptyInfo) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			return;
		}
		
		ListAdapter adapter = listView.getAdapter();
		if (adapter != null && adapter.getCount() > 0) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

}
