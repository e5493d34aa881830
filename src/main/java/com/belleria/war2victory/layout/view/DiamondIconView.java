/*
 * Draws a shine effect: two rotating star sprites and a light bitmap that sweeps from right to
 * left across the view. onSizeChanged loads the bitmaps once, scales the light to the view's
 * height, builds the sprites and sets width, which onDraw checks before drawing. Each frame moves
 * the light 20 pixels and schedules the next frame 30 ms later. The light starts each sprite as it
 * passes, then a long off-screen gap spaces out the sweeps.
 */
package com.belleria.war2victory.layout.view;

import app.game.engine.graphics.BitmapScaler;
import app.image.ImageLoader;
import app.ui.menu.RotatingFadeSprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belleria.war2victorylib.R;

public class DiamondIconView extends View {

    public Bitmap starBitmap;
    public Bitmap lightBitmap;
    public Paint paint;
    public RotatingFadeSprite[] segments;
    /**
     * Stays 0 until onSizeChanged finishes setup, so onDraw skips drawing while the bitmaps and
     * sprites are missing.
     */
    public int width;
    public int offsetX;

    public DiamondIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiamondIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Redraws keep being scheduled even while width is 0, so the loop is already running when
        // sizing finishes.
        if (width > 0) {
            segments[0].draw(canvas);
            segments[1].draw(canvas);
            // the light sweeps from right to left, then restarts after a pause off screen
            if (offsetX < 0 - lightBitmap.getWidth()) {
                // Example: with a width of 200, the light restarts at 1800 and needs (1800 - 200)
                // / 20 = 80 frames, about 2.4 seconds, before it reaches the view again.
                offsetX = width + 1600;
            } else {
                if (offsetX <= width) {
                    paint.setAlpha(255);
                    canvas.drawBitmap(lightBitmap, offsetX, 0, paint);
                }
                // Integer division: a width of 200 gives thresholds 150 and 50, so the second
                // sprite starts before the first as the light moves left.
                if (offsetX < width / 4 * 3) {
                    segments[1].start();
                }
                if (offsetX < width / 4) {
                    segments[0].start();
                }
                offsetX = offsetX - 20;
            }
        }
        postInvalidateDelayed(30);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Resetting width first stops onDraw from using old sprites while they are rebuilt for the
        // new size.
        width = 0;
        super.onSizeChanged(w, h, oldw, oldh);
        if (isInEditMode()) {
            return;
        }
        if (starBitmap == null) {
            starBitmap = ImageLoader.loadResource(R.drawable.reward_anim_star);
        }
        if (lightBitmap == null) {
            lightBitmap = ImageLoader.loadResource(R.drawable.resbar_gem_light);
        }
        // Only the height is changed; the light keeps its own width.
        lightBitmap = BitmapScaler.scale(lightBitmap, lightBitmap.getWidth(), h);
        paint = new Paint();
        paint.setAntiAlias(true);
        segments = new RotatingFadeSprite[2];
        segments[0] = new RotatingFadeSprite(h / 4, h / 4, starBitmap, paint);
        segments[1] = new RotatingFadeSprite(h / 4 * 3, h / 4 * 3, starBitmap, paint);
        width = w;
        offsetX = width;
    }
}
