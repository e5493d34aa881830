/*
 * Wraps a UnionRankAdapter in a PullRefreshPanel for the union ranking. setData may be called
 * before createView, because the panel null check then skips refreshComplete. The scroll methods
 * need createView to have run, since they use the panel directly.
 */
package app.ranking.ui;

import app.list.PullRefreshPanel;
import app.net.data.UnionRankItem;
import app.ui.dialog.TabWindow;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class UnionRankController
{
    public UnionRankAdapter adapter;
    public PullRefreshPanel pullList;
    public Context context;
    
    public UnionRankController(final Context context, final TabWindow tabWindow) {
        super();
        this.context = context;
        this.adapter = new UnionRankAdapter(this.context, tabWindow);
    }
    
    public View createView() {
        this.adapter.notifyDataSetChanged();
        (this.pullList = new PullRefreshPanel()).setDividerHeight(0);
        this.pullList.setAdapter(this.adapter);
        return this.pullList.getView();
    }
    
    /**
     * Ends any running pull refresh and replaces the adapter's rows; the list is redrawn only by a
     * later refreshList, such as the one in scrollToPosition.
     */
    public void setData(final ArrayList<UnionRankItem> list) {
        if (this.pullList != null) {
            this.pullList.refreshComplete();
        }
        this.adapter.replaceItems(list);
    }
    
    public void resetToFirst() {
        this.scrollToPosition(0);
    }
    
    /**
     * Redraws first so the count is current, then skips the selection when position is past the
     * end, e.g. 0 on an empty list.
     */
    public void scrollToPosition(final int position) {
        this.pullList.refreshList();
        if (position < this.pullList.getCount()) {
            this.pullList.setSelection(position);
        }
    }
}
