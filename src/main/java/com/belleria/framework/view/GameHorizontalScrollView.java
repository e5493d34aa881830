package com.belleria.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports its horizontal scroll position to one optional listener. The
 * report comes from onOverScrolled, which the platform scroll view calls as the content moves, and
 * is made before the superclass applies the new position.
 */
public class GameHorizontalScrollView extends HorizontalScrollView
{
	
	public HorizontalScrollListener scrollListener;

	public GameHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public GameHorizontalScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY)
	{
		// With no listener set, scrolling is silent; setOnScrollListner replaces any earlier
		// listener, since only one is kept.
		if (scrollListener != null)
		{
			scrollListener.onScrolled(scrollX);
		}
		
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}
	
	public void setOnScrollListner(HorizontalScrollListener listener)
	{
		this.scrollListener = listener;
	}
	
	public interface HorizontalScrollListener
	{
		public void onScrolled(int scrollX);
	}

}
