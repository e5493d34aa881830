/*
 * Draws text with a black outline by pairing the view with a second TextView, built from the same
 * attributes, whose paint strokes glyphs 4 pixels wide. The copy is kept in step by forwarding
 * layout params, bounds and measure specs to it, and by copying the text during measurement. It is
 * drawn first, so the normal fill lands on top of the outline.
 */
package com.belleria.framework.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belleria.war2victorylib.R;

//带边框的TextView
public class BlackStrokeTextView extends TextView
{
	
	public TextView strokeView = null;

	public BlackStrokeTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		strokeView = new TextView(context, attrs);
		initStroke();
	}

	public BlackStrokeTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		strokeView = new TextView(context, attrs, defStyle);
		initStroke();
	}

	public void initStroke()
	{
		TextPaint tp = strokeView.getPaint();
		tp.setStrokeWidth(4);
		tp.setStyle(Paint.Style.STROKE);
		strokeView.setTextColor(getResources().getColor(R.color.black));
		// Gravity is copied once, at construction, so a later setGravity on this view does not
		// reach the outline copy.
		strokeView.setGravity(getGravity());
		
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		// The order matters: the stroke is painted first, and the filled text drawn by super then
		// covers its inner half.
		strokeView.draw(canvas);
		super.onDraw(canvas);

	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		strokeView.layout(left, top, right, bottom);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		//如果文本发生改变，则重新绘制
		CharSequence text = strokeView.getText();	
		// The text is copied only when it differs or is still null, so an unchanged text does not
		// trigger a redraw on every measure pass.
		if (text == null || !text.equals(getText()))
		{
			strokeView.setText(getText());
			postInvalidate();
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Uses the same specs as this view, so both lay the text out on the same lines.
		strokeView.measure(widthMeasureSpec, heightMeasureSpec);
		
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params)
	{
		super.setLayoutParams(params);
		strokeView.setLayoutParams(params);
	}
	
}
