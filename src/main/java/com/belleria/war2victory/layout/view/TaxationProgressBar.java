/*
 * Draws a horizontal bar as three colored image segments placed side by side, with an indicator
 * image on top, inside a RelativeLayout. Segment 0 spans primaryValue, segment 1 starts where it
 * ends and spans secondaryValue, and segment 2 fills the rest up to maxValue. valueToWidth scales
 * each span to pixels against the width that onSizeChanged records. Child views are created lazily
 * by the first refreshProgress that runs after a nonzero width is known. setValue clamps the
 * primary value and redraws.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.belleria.war2victorylib.R;

public class TaxationProgressBar extends RelativeLayout {
	
	/**
	 * The index matches the segment: yellow is the primary span, red the secondary span and green
	 * the remainder.
	 */
	public static final int[] progressColors = {
		R.drawable.game_progress_yellow,
		R.drawable.game_progress_red,
		R.drawable.game_progress_green,
	};
	
	public int primaryValue;
	public int secondaryValue;
	/**
	 * This is the denominator in valueToWidth, so a value of 0 would make that division throw.
	 */
	public int maxValue = 20;
	
	public ImageView indicatorView;
	public LayoutParams indicatorParams;
	
	public ImageView[] segmentViews = null;
	public LayoutParams[] segmentParams;
	public int progressBarMargin;
	/**
	 * Stays 0 until the first onSizeChanged, and refreshProgress treats 0 as not laid out yet.
	 */
	public int barWidth;
	
	public TaxationProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public int valueToWidth(int value) {
		// Multiplies before dividing so integer truncation loses less. For example, barWidth 300,
		// maxValue 20 and value 7 give 2100 / 20 = 105 px.
		return (this.barWidth + 0) * value / this.maxValue;
	}
	
	public final void initViews() {
		this.setBackgroundResource(R.drawable.game_progress_bg);
		if (isInEditMode()) {
			return;
		}
		
		this.segmentViews = new ImageView[progressColors.length];
		this.segmentParams = new LayoutParams[progressColors.length];
	}
	
	public final void refreshProgress() {
		// Without a width every segment would get zero size, so the views are built and sized only
		// after layout.
		if (0 == barWidth) {
			return;
		}
		
		// Each segment view is created and added once; later calls only update its params.
		for (int index=0; index<segmentViews.length; index++) {
			if (null == segmentViews[index]) {
				segmentParams[index] = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				segmentParams[index].addRule(RelativeLayout.CENTER_VERTICAL); 
				segmentParams[index].leftMargin = 0;
				
				segmentViews[index] = new ImageView(getContext());
				segmentViews[index].setAdjustViewBounds(false);
				segmentViews[index].setScaleType(ScaleType.FIT_XY);
				segmentViews[index].setImageResource(progressColors[index]);
				segmentViews[index].setLayoutParams(segmentParams[index]);
				addView(segmentViews[index]);
			}
		}
		
		if (null == indicatorView) {
			indicatorView = new ImageView(getContext());
			
			indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			indicatorParams.addRule(RelativeLayout.CENTER_VERTICAL); 
			indicatorParams.leftMargin = 0;
			indicatorView.setAdjustViewBounds(true);
			indicatorView.setScaleType(ScaleType.FIT_XY);
			
			indicatorView.setImageResource(R.drawable.game_progress_value);
			indicatorView.setLayoutParams(indicatorParams);
			addView(indicatorView);
		}
		
		if (primaryValue <= 0) {	// 收益值为0或小于0，不显示
			indicatorParams.leftMargin = 0;
			segmentViews[0].setVisibility(View.GONE);
		} else {
			// Puts the indicator 2 px left of the primary segment's end. For example, value 7 on a
			// 300 px bar gives a margin of 103.
			indicatorParams.leftMargin = valueToWidth(primaryValue) + 0 - 2;
			
			segmentParams[0].width = valueToWidth(primaryValue);
			segmentViews[0].setLayoutParams(segmentParams[0]);
			segmentViews[0].setVisibility(View.VISIBLE);
		}
		
		if (this.secondaryValue <= 0) {	// 当前收益为0
			segmentViews[1].setVisibility(View.GONE);
		} else {
			// With barWidth 300, primary 7 and secondary 5, the red segment starts at 105 and is
			// 75 px wide.
			segmentParams[1].leftMargin = valueToWidth(primaryValue) + 0;
			segmentParams[1].width = valueToWidth(secondaryValue);
			segmentViews[1].setLayoutParams(segmentParams[1]);
			segmentViews[1].setVisibility(View.VISIBLE);
		}
		
		// With the same numbers, the green segment starts at 180 (value 12) and is 120 px wide (8
		// units). It is hidden once both spans fill the bar.
		if (primaryValue + secondaryValue >= maxValue) {
			segmentViews[2].setVisibility(View.GONE);
		} else {
			segmentParams[2].leftMargin = valueToWidth(primaryValue + secondaryValue) + 0;
			segmentParams[2].width = valueToWidth(maxValue - primaryValue - secondaryValue);
			segmentViews[2].setLayoutParams(segmentParams[2]);
			segmentViews[2].setVisibility(View.VISIBLE);
		}
		
		// Reapplying the params is what makes the changed leftMargin take effect in layout.
		indicatorView.setLayoutParams(indicatorParams);
		invalidate();
	}
	
	/**
	 * 返回进度条上能够显示的最大进度值
	 * @return 最大进度值
	 */
	public int getMax() {
		// This is the largest primary value that still leaves room for the secondary span, and it
		// is the same bound setValue clamps to.
		return maxValue - secondaryValue;
	}
	
	public int getProgressBarMargin() {
		return this.progressBarMargin;
	}
	
	public int getProgressBarWidth() {
		// Adds the left margin twice, once for each side.
		return this.barWidth + getProgressBarMargin() * 2;
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.barWidth = w;
		// The cast requires the parent to supply RelativeLayout params.
		this.progressBarMargin = ((LayoutParams) getLayoutParams()).leftMargin;
		
		if (isInEditMode()) {
			return; 
		}
		refreshProgress();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming every touch stops it from reaching views beneath the bar.
		return true;
	}
	
	/**
	 * 设置当前的收益数量
	 * @param value 收益数量
	 */
	public void setValue(int value) {
		int newValue = value;
		// Compares the unclamped input with the stored value, so an equal value skips the refresh.
		if (newValue == this.primaryValue) {
			return;
		}
		
		// With maxValue 20 and secondary 5, an input of 18 becomes 15 and −3 becomes 0.
		if (newValue > maxValue - secondaryValue) {
			newValue = maxValue - secondaryValue;
		} else if (newValue < 0) {
			newValue = 0;
		}
		this.primaryValue = newValue;
		refreshProgress();
	}
	
}
