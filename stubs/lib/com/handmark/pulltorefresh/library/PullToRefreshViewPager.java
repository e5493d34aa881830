// Stand-in for the PullToRefresh library: a ViewPager that can be pulled past its first or
// last page to refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class PullToRefreshViewPager extends PullToRefreshBase<ViewPager> {
    private boolean slidingEnable = true;

    public PullToRefreshViewPager(Context context) {
        this(context, null);
    }

    public PullToRefreshViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected ViewPager createRefreshableView(Context context) {
        return new ViewPager(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                return slidingEnable && super.onInterceptTouchEvent(event);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return slidingEnable && super.onTouchEvent(event);
            }
        };
    }

    /** While false, the pages can't be swiped. */
    public void setSlidingEnable(boolean enable) {
        slidingEnable = enable;
    }

    public boolean getSlidingEnable() {
        return slidingEnable;
    }

    @Override
    protected boolean isReadyForPull(boolean start) {
        ViewPager pager = getRefreshableView();
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            return true;
        }
        return start ? pager.getCurrentItem() == 0 : pager.getCurrentItem() == adapter.getCount() - 1;
    }
}
