/*
 * Wraps an OfficerRankAdapter in a PullRefreshPanel that createView creates, and forwards data,
 * selection, pull mode and refresh listener to them. Methods that use listView need createView to
 * have run first; setData and setSelectedId only need the adapter.
 */
package app.ui.rank.officer;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import app.core.game.data.net.rank.OfficerInfo;
import app.list.PullRefreshPanel;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

import java.util.ArrayList;

public class OfficerRankController {
	private PullRefreshPanel listView;
	private OfficerRankAdapter adapter;
	private Context context;

	public OfficerRankController(Context context) {
		this.context = context;	
		this.adapter = new OfficerRankAdapter(this.context);
	}
	
	public View createView() {
		adapter.notifyDataSetChanged();
		
		listView = new PullRefreshPanel();
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		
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
	
	public void setData(ArrayList<OfficerInfo> officers) {
		if (listView != null) {
			// Finishes a pending pull before new data is bound; ArmyRankFragment's page responses
			// reach this through reloadPage.
			listView.refreshComplete();
		}
		
		adapter.setOfficers(officers);
	}
	
	public void scrollToTop() {
		scrollToPosition(0);
	}
	
	public void scrollToPosition(int index) {
		listView.refreshList();
		
		// Index 0 on an empty list fails this check, so no row is selected.
		if (index < listView.getCount()) {
			listView.setSelection(index);
		}
	}
	
}
