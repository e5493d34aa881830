// Stand-in for the PullToRefresh library (not served by any registry): a small working
// replacement with only the members the game calls. A drag along the view's orientation past a
// threshold at the start or end of the refreshable view starts a refresh in the direction the mode allows.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean allows(Mode direction) {
            return this == BOTH || this == direction;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Pull from the start asks for the previous data, pull from the end for the next. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float PULL_THRESHOLD_DP = 48;

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private float downX;
    private float downY;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context);

    /** True when the refreshable view shows its first (start) or last (end) content. */
    protected abstract boolean isReadyForPull(boolean start);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
        currentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
        listener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        listener2 = listener;
        this.listener = null;
    }

    /** Shows the refreshing state and calls the listener, in the current direction. */
    public final void setRefreshing(boolean doScroll) {
        if (!refreshing) {
            refreshing = true;
            callListener();
        }
    }

    public final void onRefreshComplete() {
        refreshing = false;
    }

    private void callListener() {
        if (listener != null) {
            listener.onRefresh(this);
        } else if (listener2 != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                listener2.onPullUpToRefresh(this);
            } else {
                listener2.onPullDownToRefresh(this);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (action == MotionEvent.ACTION_UP && !refreshing) {
            float dy = getOrientation() == HORIZONTAL ? event.getX() - downX : event.getY() - downY;
            float threshold = PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
            Mode direction = dy > threshold ? Mode.PULL_FROM_START : dy < -threshold ? Mode.PULL_FROM_END : null;
            if (direction != null && mode.allows(direction) && isReadyForPull(direction == Mode.PULL_FROM_START)) {
                currentMode = direction;
                setRefreshing(true);
            }
        }
        return handled || action == MotionEvent.ACTION_DOWN;
    }
}
