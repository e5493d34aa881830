package com.belleria.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that, while stretched, is as tall as all its rows, so the scroll view around it scrolls
 * instead of the list.
 */
public class NoScrollListView extends ListView {

	public boolean stretched = true;

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStretched(boolean stretched) {
		this.stretched = stretched;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (stretched) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
