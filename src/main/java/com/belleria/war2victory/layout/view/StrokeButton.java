/*
 * Draws the button text as white letters with a black outline. onDraw paints the text once stroked
 * in black at width 1 with round joins, then switches the same paint to a white fill and paints it
 * again on top.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.Button;

public class StrokeButton
  extends Button
{
  public StrokeButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public StrokeButton(Context context, AttributeSet attrs, int defStyle)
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
    p.setStrokeWidth(1.0F);
    super.onDraw(canvas);
    
    p.setStyle(Paint.Style.FILL);
    setTextColor(Color.WHITE);
    p.setStrokeWidth(0.0F);
    super.onDraw(canvas);
  }
}
