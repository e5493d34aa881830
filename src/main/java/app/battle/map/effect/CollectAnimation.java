/*
 * Cycles seven collect sprites, drawing the current one centred horizontally on the given point
 * and 25 pixels above it; the caller calls advance once per tick to step and wrap the frame.
 */
package app.battle.map.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.image.ImageLoader;
import app.image.SpriteType;

import java.util.Objects;

public class CollectAnimation {
	public static final int[] frames = {1, 2, 3, 4, 5, 6, 7};
	
	public int frameIndex = 0;
	
	public void draw(Canvas canvas, Paint paint, int left, int top) {
		Bitmap image = ImageLoader.loadImageAsyncWithSpriteKey("collect_anim_" + frames[frameIndex], SpriteType.map, null);
		Objects.requireNonNull(image, "Copy Lib's Assest!");
		left -= image.getWidth() / 2;
		top -= 25;
		canvas.drawBitmap(image, left, top, paint);
	}

	public void advance() {
		frameIndex++;
		// After index 6 the next advance returns to 0, so the loop is seven ticks long.
		if (frameIndex >= frames.length) {
			frameIndex = 0;
		}
	}
	
}
