/*
 * Owns a PlayerRankAdapter and the PullRefreshPanel that shows it, and passes data, selection and
 * refresh settings through to them. createView builds the panel, so setMode, setOnRefreshListener
 * and scrollToPosition need it to have run first. setData and setSelectedId also work before it,
 * because they only touch the adapter.
 */
package app.torvanor.search;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import app.core.game.data.net.rank.PlayerInfo;
import app.ui.dialog.TabWindow;
import app.list.PullRefreshPanel;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

import java.util.ArrayList;

public class PlayerRankController {
	private PullRefreshPanel listView;
	private PlayerRankAdapter adapter;
	private Context context;

	public PlayerRankController(Context context, TabWindow owner, byte listType) {
		this.context = context;	
		adapter = new PlayerRankAdapter(this.context, owner, listType);
	}
	
	public View createView() {
		adapter.notifyDataSetChanged();
		
		listView = new PullRefreshPanel();
		listView.setDividerHeight(0);		
		listView.setAdapter(adapter);
		
		return listView.getView();
	}
	
	public void setSelectedId(int selectedId) {
		adapter.setSelectedId(selectedId);
	}
	
	public void setMode(Mode mode) {
		listView.setRefreshMode(mode);
	}
	
	public void setOnRefreshListener(OnRefreshListener2<ListView> listener) {
		listView.setOnRefreshListener(listener);
	}
	
	public void setData(ArrayList<PlayerInfo> players) {
		if (listView != null) {
			// Ends any pull-to-refresh in progress; this step is skipped when setData is called
			// before createView.
			listView.refreshComplete();
		}
		
		adapter.setPlayers(players);		
	}
	
	public void scrollToTop() {
		scrollToPosition(0);
	}
	
	public void scrollToPosition(int index) {
		// The list is refreshed before the count is read. An index at or past the count, such as 0
		// on an empty list, leaves the selection as it was.
		listView.refreshList();
		
		if (index < listView.getCount()) {
			listView.setSelection(index);
		}		
	}
	
}
