package com.belleria.framework.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that always reports itself focused, so marquee scrolling that depends on focus keeps
 * running without the view ever holding real focus.
 */
public class AlwaysMarqueeTextView extends TextView
{

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isFocused()
	{
		return true;
	}

}
