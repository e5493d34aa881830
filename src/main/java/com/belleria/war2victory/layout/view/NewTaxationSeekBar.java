/*
 * Draws a horizontal slider whose draggable ball splits a nine-patch track into three parts: a
 * yellow part on its left, a fixed-width red band trailing to its right, and a green rest. Each
 * part that is wide enough gets a text label and an arrow above it. init loads the paint, labels
 * and bitmaps once. onSizeChanged records the size, places the background and calls setRange,
 * which turns rangeValue into the red band's pixel width and then calls setValue. setValue moves
 * the ball, rebuilds the coloured Rects, redraws and notifies the listener, and handleTouch turns
 * a finger position back into a value.
 */
package com.belleria.war2victory.layout.view;

import app.image.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belleria.war2victorylib.R;

public class NewTaxationSeekBar
  extends View
{
  public int arrowHeight;
  public int arrowWidth;
  public int ballHeight;
  public Bitmap ballBitmap;
  public int ballWidth;
  /**
   * Left edge of the ball in view pixels, derived from value in setValue and hit-tested in
   * handleTouch.
   */
  public int ballX;
  public Bitmap bgBitmap;
  public int bgHeight;
  public NinePatch bgPatch;
  public Rect bgRect;
  public Bitmap greenArrow;
  public Bitmap greenBitmap;
  public int greenHeight;
  public String greenLabel;
  public int greenLabelWidth;
  public NinePatch greenPatch;
  public Rect greenRect;
  /**
   * Set by the first init call so any later call returns at once.
   */
  public boolean initialized = false;
  public TaxationSeekBarListener listener;
  public Bitmap redArrow;
  public Bitmap redBitmap;
  public int redHeight;
  public String redLabel;
  public int redLabelWidth;
  public NinePatch redPatch;
  public Rect redRect;
  public PaintFlagsDrawFilter paintFilter;
  /**
   * Number of value steps across the ball's travel; it stays 0 until setRange supplies a nonzero
   * one, and setValue divides by it.
   */
  public int range;
  /**
   * Span of the red band in range units, kept so onSizeChanged can rebuild trackOffset for a new
   * width.
   */
  public int rangeValue;
  public int textHeight;
  public int trackAreaHeight;
  /**
   * Pixel width of the red band, also taken off the ball's travel so the band ends at the track
   * end when value equals range.
   */
  public int trackOffset;
  public int value;
  public Bitmap yellowArrow;
  public Bitmap yellowBitmap;
  public int yellowHeight;
  public String yellowLabel;
  public int yellowLabelWidth;
  public NinePatch yellowPatch;
  public Rect yellowRect;
  public Paint paint;
  public int viewWidth;
  public int viewHeight;
  
  public NewTaxationSeekBar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }
  
  public NewTaxationSeekBar(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init();
  }
  
  public final void init()
  {
    if (initialized) {
      return;
    }
    initialized = true;
    
    paintFilter = new PaintFlagsDrawFilter(0, 3);
    
    this.paint = new Paint();
    this.paint.setAntiAlias(true);
    this.paint.setTextSize(25.0F);
    this.paint.setTextAlign(Paint.Align.CENTER);
    this.paint.setTypeface(Typeface.MONOSPACE);
    this.paint.setColor(getContext().getResources().getColor(R.color.white));
    Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
    // Line height from the font's top to its descent, rounded up plus 2 px; through
    // trackAreaHeight it also sets the view's natural height.
    this.textHeight = ((int)Math.ceil(fontMetrics.descent - fontMetrics.top) + 2);
    
    this.greenLabel = getContext().getString(R.string.S10506);
    this.redLabel = getContext().getString(R.string.nv01s102);
    this.yellowLabel = getContext().getString(R.string.nv01s103);
    // Measured once with the 25-unit monospace paint; onDraw compares bar widths against these to
    // decide whether a label fits.
    this.greenLabelWidth = ((int)this.paint.measureText(this.greenLabel));
    this.redLabelWidth = ((int)this.paint.measureText(this.redLabel));
    this.yellowLabelWidth = ((int)this.paint.measureText(this.yellowLabel));
    
    this.greenArrow = ImageLoader.loadResource(R.drawable.arrow_green);
    this.yellowArrow = ImageLoader.loadResource(R.drawable.arrow_yellow);
    this.redArrow = ImageLoader.loadResource(R.drawable.arrow_red);
    // The green arrow's size is used to centre and place all three arrows.
    this.arrowWidth = this.greenArrow.getWidth();
    this.arrowHeight = this.greenArrow.getHeight();
    
    // room above the track for the label text and its arrow
    this.trackAreaHeight = (this.arrowHeight + this.textHeight + 6);
    
    this.ballBitmap = ImageLoader.loadResource(R.drawable.slideball);
    this.ballWidth = this.ballBitmap.getWidth();
    this.ballHeight = this.ballBitmap.getHeight();
    
    this.bgBitmap = ImageLoader.loadResource(R.drawable.game_progress_bg);
    this.bgHeight = this.bgBitmap.getHeight();
    // Each bar colour keeps its bitmap height for vertical centring and a NinePatch stretched to
    // its Rect when drawn; the Rects stay empty until onSizeChanged and setValue fill them.
    this.bgPatch = new NinePatch(this.bgBitmap, this.bgBitmap.getNinePatchChunk(), null);
    this.bgRect = new Rect();
    
    this.yellowBitmap = ImageLoader.loadResource(R.drawable.game_progress_yellow);
    this.yellowHeight = this.yellowBitmap.getHeight();
    this.yellowPatch = new NinePatch(this.yellowBitmap, this.yellowBitmap.getNinePatchChunk(), null);
    this.yellowRect = new Rect();
    
    this.greenBitmap = ImageLoader.loadResource(R.drawable.game_progress_green);
    this.greenHeight = this.greenBitmap.getHeight();
    this.greenPatch = new NinePatch(this.greenBitmap, this.greenBitmap.getNinePatchChunk(), null);
    this.greenRect = new Rect();
    
    this.redBitmap = ImageLoader.loadResource(R.drawable.game_progress_red);
    this.redHeight = this.redBitmap.getHeight();
    this.redPatch = new NinePatch(this.redBitmap, this.redBitmap.getNinePatchChunk(), null);
    this.redRect = new Rect();
  }
  
  public final int measureHeight(int measureSpec)
  {
    int result = 0;
    int specMode = View.MeasureSpec.getMode(measureSpec);
    int specSize = View.MeasureSpec.getSize(measureSpec);
    // The EXACTLY mode takes the parent's size as is. Otherwise the natural height is ball plus
    // label area plus vertical padding, clamped to the offered size under AT_MOST
    // (Integer.MIN_VALUE). Example: ball 40, label area 50, no padding, AT_MOST 60 gives 60.
    if (specMode == 1073741824) {
      result = specSize;
    } else {
      result = this.ballHeight + this.trackAreaHeight + getPaddingTop() + getPaddingBottom();
      if (specMode == Integer.MIN_VALUE) {
        result = Math.min(result, specSize);
      }
    }
    return result;
  }
  
  public final int measureWidth(int measureSpec)
  {
    // Width follows the spec size in every mode.
    return View.MeasureSpec.getSize(measureSpec);
  }
  
  /**
   * Only the press is hit-tested against the ball (10 px slack each
   * side); later moves always drag.
   */
  public final boolean handleTouch(int x, int action)
  {
    // a press only takes effect when it lands near the ball
    if (action == MotionEvent.ACTION_DOWN)
    {
      // A press more than 10 px outside the ball returns false, and a view refusing ACTION_DOWN
      // gets no further events of that gesture, so such a press never becomes a drag.
      if ((x < this.ballX - 10) || (x > this.ballX + this.ballWidth + 10)) {
        return false;
      }
    }
    // Inverse of the ballX formula in setValue: the finger is shifted to the ball's left edge,
    // clamped to the travel and scaled to 0..range. Example: width 500, ball 40, trackOffset 92
    // give trackWidth 368; a touch at 204 becomes 184, value 184*100/368 = 50 with range 100, and
    // setValue puts ballX back at 184.
    int trackWidth = this.viewWidth - this.ballWidth / 2 * 2 - this.trackOffset;
    x -= this.ballWidth / 2;
    x = x < 0 ? 0 : x > trackWidth ? trackWidth : x;
    setValue(x * this.range / trackWidth);
    // Keeps scrolling parents from taking the gesture over during a drag.
    getParent().requestDisallowInterceptTouchEvent(true);
    return true;
  }
  
  public void setRange(int range, int value)
  {
    // Ignoring a zero range also makes the call from onSizeChanged do nothing until a real range
    // exists, so setValue never divides by zero from there.
    if (range == 0) {
      return;
    }
    this.range = range;
    this.rangeValue = value;
    // Example: width 500, ball 40, range 100, value 20 give 460*20/100 = 92 px; setValue is
    // replayed so the ball and bars fit the new band.
    this.trackOffset = ((this.viewWidth - this.ballWidth) * value / this.range);
    setValue(this.value);
  }
  
  public int getValue()
  {
    return this.value;
  }
  
  @Override
  public void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    
    // Painted background, yellow, green, red, so the red band covers the start of the green bar.
    this.bgPatch.draw(canvas, this.bgRect);
    
    // Visible widths leave out the half ball over each bar, and for green also the red band; with
    // the example above and a square ball they are yellow 164, red 72, green 184.
    int yellowWidth = this.yellowRect.right - this.yellowRect.left - this.ballWidth / 2;
    int redWidth = this.redRect.right - this.redRect.left - this.ballWidth / 2;
    int greenWidth = this.greenRect.right - this.greenRect.left - this.ballWidth / 2 - redWidth;
    
    int textY = this.textHeight / 2 + 3;
    int arrowY = this.trackAreaHeight - 3 - this.arrowHeight;
    
    this.yellowPatch.draw(canvas, this.yellowRect);
    this.greenPatch.draw(canvas, this.greenRect);
    this.redPatch.draw(canvas, this.redRect);
    
    // a label is only drawn when its segment is wide enough
    if (yellowWidth > this.yellowLabelWidth)
    {
      // Yellow and red labels centre on the part of their bar not under the ball; the green one
      // sits past the red band.
      int labelX = this.yellowRect.left + yellowWidth / 2;
      canvas.drawText(this.yellowLabel, labelX, textY, this.paint);
      canvas.drawBitmap(this.yellowArrow, labelX - this.arrowWidth / 2, arrowY, this.paint);
    }
    if (greenWidth > this.yellowLabelWidth)
    {
      int labelX = this.greenRect.left + redWidth + greenWidth / 2;
      canvas.drawText(this.greenLabel, labelX, textY, this.paint);
      canvas.drawBitmap(this.greenArrow, labelX - this.arrowWidth / 2, arrowY, this.paint);
    }
    if (redWidth > this.yellowLabelWidth)
    {
      int labelX = this.redRect.left + redWidth / 2 + this.ballWidth / 2;
      canvas.drawText(this.redLabel, labelX, textY, this.paint);
      canvas.drawBitmap(this.redArrow, labelX - this.arrowWidth / 2, arrowY, this.paint);
    }
    // Drawn last, at the top of the track area, so the ball covers the bar ends.
    canvas.drawBitmap(this.ballBitmap, this.ballX, this.trackAreaHeight, this.paint);
  }
  
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
  }
  
  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    this.viewWidth = w;
    this.viewHeight = h;
    int trackHeight = h - this.trackAreaHeight;
    // Inset half a ball each side and centred in the space below the label area, so the ball's
    // centre at value 0 and the red band's end at full range meet the background's ends.
    this.bgRect.set(this.ballHeight / 2, this.trackAreaHeight + (trackHeight - this.bgHeight) / 2, w - this.ballWidth / 2, this.trackAreaHeight + (trackHeight + this.bgHeight) / 2);
    
    // Replays the stored range so trackOffset, ball and bars are rescaled to the new width.
    setRange(this.range, this.rangeValue);
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    int action = event.getAction();
    // Only down and move change the value; other actions are consumed unchanged.
    if ((action == MotionEvent.ACTION_DOWN) || (action == MotionEvent.ACTION_MOVE)) {
      return handleTouch((int)event.getX(), action);
    }
    // Up, cancel and other actions are still claimed so the gesture stays with this view.
    return true;
  }
  
  public void setTaxationSeekBarListener(TaxationSeekBarListener l)
  {
    this.listener = l;
  }
  
  public void setValue(int value)
  {
    this.value = value;
    // Yellow runs from the track start to the ball's centre; green and red start at the ball's
    // centre, green reaching the track end and red trackOffset px long.
    this.ballX = ((this.viewWidth - this.ballWidth - this.trackOffset) * value / this.range);
    
    int trackHeight = this.viewHeight - this.trackAreaHeight;
    this.yellowRect.set(this.ballWidth / 2, this.trackAreaHeight + (trackHeight - this.yellowHeight) / 2, this.ballX + this.ballHeight / 2, this.trackAreaHeight + (trackHeight + this.bgHeight) / 2);
    
    this.greenRect.set(this.ballX + this.ballWidth / 2, this.trackAreaHeight + (trackHeight - this.greenHeight) / 2, this.viewWidth - this.ballWidth / 2, this.trackAreaHeight + (trackHeight + this.greenHeight) / 2);
    
    this.redRect.set(this.ballX + this.ballWidth / 2, this.trackAreaHeight + (trackHeight - this.redHeight) / 2, this.ballX + this.ballWidth / 2 + this.trackOffset, this.trackAreaHeight + (trackHeight + this.redHeight) / 2);
    
    // Runs on every setValue, including those from setRange and onSizeChanged, so the listener
    // also hears layout-driven changes.
    invalidate();
    if (this.listener != null) {
      this.listener.onValueChanged(value);
    }
  }
  
  public static abstract interface TaxationSeekBarListener
  {
    public abstract void onValueChanged(int value);
  }
}
