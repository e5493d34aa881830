/*
 * Keeps GradientTextView behaviour and only overrides isFocused to return true, so focus-dependent
 * text effects act as if the view always held focus.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.util.AttributeSet;

public class MarqueeTextView extends GradientTextView{
    /**
     * 始终视为获得焦点，使跑马灯持续滚动
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
}
