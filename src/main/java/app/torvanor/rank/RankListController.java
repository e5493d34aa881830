/*
 * Pairs a RankListAdapter with a PullRefreshPanel and passes data, highlight and paging calls
 * through to them. createView must run before setMode, setOnRefreshListener or scrollToPosition,
 * since those use the panel it creates. setItems and setHighlightRank only touch the adapter, so
 * they also work before the panel exists.
 */
package app.torvanor.rank;

import app.list.PullRefreshPanel;
import app.net.message.data.PlayerData;
import app.ui.dialog.TabWindow;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class RankListController {

    public Context context;
    public RankListAdapter adapter;
    public PullRefreshPanel dialog;

    public RankListController(Context context, TabWindow page) {
        this.context = context;
        adapter = new RankListAdapter(this.context, page);
    }

    public View createView() {
        adapter.notifyDataSetChanged();
        dialog = new PullRefreshPanel();
        dialog.setEmptyTextResId(R.string.S09958);
        dialog.setDividerHeight(0);
        dialog.setAdapter(adapter);
        // Runs after the adapter is attached, so the empty text matches the item count at
        // creation.
        dialog.updateEmptyState();
        return dialog.getView();
    }

    public void setHighlightRank(int rank) {
        adapter.setHighlightRank(rank);
    }

    public void setMode(PullToRefreshBase.Mode mode) {
        dialog.setRefreshMode(mode);
    }

    public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener) {
        dialog.setOnRefreshListener(onRefreshListener);
    }

    public void setItems(ArrayList<PlayerData> items) {
        // Ends a pull refresh that may still be running before new rows arrive; this is skipped
        // when createView has not run yet.
        if (dialog != null)
            dialog.refreshComplete();
        adapter.setItems(items);
    }

    public void scrollToTop() {
        scrollToPosition(0);
    }

    public void scrollToPosition(int position) {
        dialog.refreshList();//刷新数据
        // Selects a row only when it exists, so scrolling an empty list to 0 does nothing past the
        // refresh.
        if (position < dialog.getCount())
            dialog.setSelection(position);
    }

}
