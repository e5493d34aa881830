/*
 * A ViewPager that ignores touch input until scrollEnabled is set, so swiping between pages is off
 * by default. Pages can still be changed from code, because only the two touch handlers check the
 * flag.
 */
package com.belleria.war2victory.game.ui.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class GameWindowTabViewPager extends ViewPager {

    public boolean scrollEnabled = false;

    public GameWindowTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false keeps child views receiving the gesture instead of the pager taking it
        // over.
        if (!scrollEnabled)
            return false;
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollEnabled)
            return false;
        return super.onTouchEvent(event);
    }

    public void setScrollEnable(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
