/*
 * Draws the text as white letters with a 3 px black outline. onDraw paints it once stroked in
 * black with round joins, then once filled in white on top, reusing and resetting the view's own
 * paint.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class StrokeTextView
  extends TextView
{
  public StrokeTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public StrokeTextView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  @Override
  public void onDraw(Canvas canvas)
  {
    TextPaint p = getPaint();
    p.setStyle(Paint.Style.STROKE);
    p.setStrokeJoin(Paint.Join.ROUND);
    setTextColor(Color.BLACK);
    p.setStrokeWidth(3.0F);
    super.onDraw(canvas);
    
    p.setStyle(Paint.Style.FILL);
    setTextColor(Color.WHITE);
    p.setStrokeWidth(0.0F);
    super.onDraw(canvas);
  }
}
