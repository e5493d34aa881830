/*
 * Draws a horizontal progress bar: a background bitmap, a green fill proportional to value / max,
 * and optional marker bitmaps at the positions in segmentValues. onSizeChanged loads the bitmaps,
 * works out the bar height from the background bitmap plus padding and inset, and builds the
 * background rectangles that onDraw needs. The fill rectangles are built in whichever method first
 * finds max and value positive, and onDraw recomputes the fill's right edge each frame.
 * segmentBitmap is never loaded here, so markers need it assigned from outside.
 */
package com.belleria.war2victory.layout.view;

import app.image.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.belleria.war2victorylib.R;

public class DiscountBarView extends View {

    public Bitmap segmentBitmap;
    public Bitmap bgBitmap;
    public Bitmap fillBitmap;
    public final Paint paint = new Paint();
    /**
     * Added twice to the background height, along with barInset, to give the bar height that the
     * bitmaps are centred in.
     */
    public int barPadding = 14;
    public int barInset = 3;
    public Rect bgSrcRect;
    public Rect bgDstRect;
    public Rect fillSrcRect;
    public Rect fillDstRect;

    public int max;
    public int value;
    public int[] segmentValues;
    /**
     * Set from the view width in onSizeChanged; 0 before that, which makes onDraw draw nothing.
     */
    public int barWidth;
    public int barHeight;

    public DiscountBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DiscountBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rects are built in onSizeChanged; the fill width follows max and value on each draw.
        if (barWidth > 0) {
            canvas.drawBitmap(bgBitmap, bgSrcRect, bgDstRect, paint);
            // Example: a bar height of 60 with a fill bitmap 30 tall gives a top of 15; markers
            // use the same top.
            int markerTop = (int) ((barHeight - fillBitmap.getHeight()) * 0.5);
            if (max > 0 && value > 0) {
                if (fillDstRect == null) {
                    fillSrcRect = new Rect(0, 0, fillBitmap.getWidth(), fillBitmap.getHeight());
                    fillDstRect = new Rect(0, markerTop, 0, markerTop + fillBitmap.getHeight());
                }
                // Integer division: a width of 300, value 45 and max 120 give a fill 112 pixels
                // wide; value is not clamped to max.
                fillDstRect.right = barWidth * value / max;
                canvas.drawBitmap(fillBitmap, fillSrcRect, fillDstRect, paint);
            }
            // Markers require segmentValues and segmentBitmap to be set and max > 0.
            // Example: 60 * 300 / 120 places a marker at x = 150.
            if (segmentValues != null && max > 0) {
                for (int i = 0; i < segmentValues.length; ++i) {
                    int x = segmentValues[i] * barWidth / max;
                    canvas.drawBitmap(segmentBitmap, x, markerTop, paint);
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bgBitmap == null) {
            bgBitmap = ImageLoader.loadResource(R.drawable.game_progress_bg);
        }
        if (fillBitmap == null) {
            fillBitmap = ImageLoader.loadResource(R.drawable.game_progress_green);
        }
        barWidth = w;
        // Example: a background 20 pixels tall gives 20 + 28 + 6 = 54, so the background is drawn
        // 17 pixels from the top.
        barHeight = bgBitmap.getHeight() + barPadding * 2 + barInset * 2;
        int offset = (int) ((barHeight - bgBitmap.getHeight()) * 0.5);
        bgSrcRect = new Rect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
        // The background is stretched to the full view width, whatever the bitmap's own width.
        bgDstRect = new Rect(0, offset, barWidth, offset + bgBitmap.getHeight());
        if (max > 0 && value > 0) {
            int fillBarWidth = barWidth * value / max;
            offset = (int) ((barHeight - fillBitmap.getHeight()) * 0.5);
            fillSrcRect = new Rect(0, 0, fillBitmap.getWidth(), fillBitmap.getHeight());
            fillDstRect = new Rect(0, offset, fillBarWidth, offset + fillBitmap.getHeight());
        }
    }
}
