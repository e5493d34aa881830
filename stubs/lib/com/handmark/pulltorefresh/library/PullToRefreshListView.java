// Stand-in for the PullToRefresh library: a ListView that can be pulled to refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // As in the library: a loading row before and after the list's own rows.
        getRefreshableView().addHeaderView(new FrameLayout(context), null, false);
        getRefreshableView().addFooterView(new FrameLayout(context), null, false);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPull(boolean start) {
        ListView list = getRefreshableView();
        return start ? !list.canScrollVertically(-1) : !list.canScrollVertically(1);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }
}
