/*
 * Dims the whole screen with a translucent fill except for one rectangle, which stays clear as a
 * highlight. The fill is painted as four rectangles around the hole, sized from ScreenScale's
 * screen sides plus one cell as margin. setMaskVisible switches the mask on or off and requests a
 * redraw. setHighlightRect only stores the bounds, so the hole moves at the next redraw, such as
 * one caused by setMaskVisible.
 */
package com.belleria.war2victory.game.newbieguide;

import app.game.action.ScreenScale;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

public class NewbieGuideMaskView extends AbsoluteLayout
{
	public Paint maskPaint;

	public float left;
	public float top;
	public float right;
	public float bottom;

	/**
	 * Parsed as a long because this eight-digit hex value is above Integer.MAX_VALUE. The int cast
	 * keeps the low 32 bits as an ARGB colour, which Integer.parseInt would reject.
	 */
	public int maskColor = (int)Long.parseLong("b2000000", 16);

	public boolean visible = false;

	public Path holePath = new Path();

	public PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public NewbieGuideMaskView(Context context, AttributeSet xmlAttributeSet)
	{
		super(context, xmlAttributeSet);

		this.maskPaint = new Paint();
		this.maskPaint.setStyle(Paint.Style.FILL);
		this.maskPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		this.maskPaint.setAntiAlias(true);

		// A ViewGroup skips onDraw by default; without this the mask would never be painted.
		setWillNotDraw(false);
	}

	public NewbieGuideMaskView(Context context, AttributeSet xmlAttributeSet, int defStyle)
	{
		super(context, xmlAttributeSet, defStyle);

		this.maskPaint = new Paint();
		this.maskPaint.setStyle(Paint.Style.FILL);
		this.maskPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		this.maskPaint.setAntiAlias(true);

		setWillNotDraw(false);
	}

	public void setHighlightRect(float left, float top, float right, float bottom)
	{
		this.left   = left;
		this.top    = top;
		this.right  = right;
		this.bottom = bottom;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if (this.visible)
		{
			this.maskPaint.setColor(this.maskColor);

			// Darken the four areas around the highlight rectangle
			canvas.drawRect(0, 0, ScreenScale.screenLongSide + ScreenScale.cellWidth, this.top, this.maskPaint);
			// The left and right strips span only top to bottom, so no area is painted twice.
			// Overlapping translucent fills would come out darker.
			canvas.drawRect(0, this.top, this.left, this.bottom, this.maskPaint);
			canvas.drawRect(0, this.bottom, ScreenScale.screenLongSide + ScreenScale.cellWidth, ScreenScale.screenShortSide + ScreenScale.cellHeight, this.maskPaint);
			canvas.drawRect(this.right, this.top, ScreenScale.screenLongSide + ScreenScale.cellWidth, this.bottom, this.maskPaint);
		}
		else
		{
			// Drawing a fully transparent colour leaves the canvas unchanged, so children show
			// unmasked.
			canvas.drawColor(Color.TRANSPARENT);
		}
	}

	public void setMaskVisible(boolean v)
	{
		this.visible = v;

		invalidate();
	}
}
