package com.belleria.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its vertical scroll position to one optional listener, called from
 * onOverScrolled before the superclass applies the new position.
 */
public class GameVerticalScrollView extends ScrollView
{
	public VerticalScrollListener scrollListener;

	public GameVerticalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public GameVerticalScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY)
	{
		// With no listener set, nothing is reported; setOnScrollListner replaces any earlier
		// listener, since only one is kept.
		if (scrollListener != null)
		{
			scrollListener.onScrolled(scrollY);
		}
		
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}
	
	public void setOnScrollListner(VerticalScrollListener listener)
	{
		this.scrollListener = listener;
	}

	public interface VerticalScrollListener
	{
		public void onScrolled( int scrollY);
	}

}
