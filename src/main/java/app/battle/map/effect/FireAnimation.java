/*
 * Loops a seven-image fire sprite, small when player is true and large otherwise, drawn so its
 * bottom centre sits on the given point. frameIndex counts ticks rather than images, and draw
 * divides it by frameStep so each image stays on screen for two ticks.
 */
package app.battle.map.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.image.ImageLoader;
import app.image.SpriteType;

import java.util.Objects;

public class FireAnimation {
	public static final int[] frames = {0, 1, 2, 3, 4, 5, 6};
	
	public int frameIndex = 0;
	
	public String imgKey = null;
	
	// each animation frame is shown for this many ticks
	public final int frameStep = 2;
	public int frameCount = 0;
	
	public FireAnimation() {
		// 7 images times 2 ticks gives 14, so frameIndex runs 0 to 13 and 13 / 2 picks frames[6].
		frameCount = frames.length * frameStep;
	}
	
	public void draw(Canvas canvas, Paint paint, int left, int top, boolean player) {
		if (player) {
			imgKey = "fire_small_" + frames[frameIndex / frameStep];
		} else {
			imgKey = "fire_large_" + frames[frameIndex / frameStep];
		}
		Bitmap image = ImageLoader.loadImageAsyncWithSpriteKey(imgKey, SpriteType.map, null);
		Objects.requireNonNull(image, "Copy Lib's Assest!");
		
		left -= image.getWidth() / 2;
		top -= image.getHeight();
		canvas.drawBitmap(image, left, top, paint);
	}
	
	public void advance() {
		frameIndex++;
		if (frameIndex >= frameCount) {
			frameIndex = 0;
		}
	}
}
