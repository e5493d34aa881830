/*
 * Base for map animations: it stores an image name, variant and current frame, and delegates
 * drawing to the shared SpriteCache, which returns the next frame number. In step-down mode the
 * effect finishes when that number wraps below the current frame and then redraws a fixed frame.
 * Otherwise it keeps looping. setImage and reset rewind to frame -1.
 */
package app.battle.map.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.image.SpriteCache;

import com.belleria.war2victory.activity.GameActivity;

public class BaseEffect {

	public int frame;
	public boolean finished;
	public boolean stepDown;
	public String imageName;
	public String variant;

	public final SpriteCache renderer;

	public BaseEffect() {
		this.renderer = SpriteCache.getInstance();
	}

	public boolean draw(Canvas canvas, Paint paint, int offsetX, int offsetY) {
		return drawFrame(canvas, paint, paint, null, 0, 0, offsetX, offsetY);
	}

	public boolean drawFrame(Canvas canvas, Paint paint, Paint overlayPaint,
			Bitmap highlight, int highlightX, int highlightY, int offsetX,
			int offsetY) {
		if ((finished) && (stepDown)) {
			renderer.drawFrame(GameActivity.instance, canvas, paint, overlayPaint, highlight, highlightX,
					highlightY, offsetX, offsetY, imageName, variant, frame);
		} else {
			int nextFrame = renderer.drawFrame(GameActivity.instance, canvas, paint,
					overlayPaint, highlight, highlightX, highlightY, offsetX,
					offsetY, imageName, variant, frame);

			if (stepDown) {
				// A smaller returned frame means the sequence wrapped. Example: at frame 11 a
				// returned 0 sets frame to 10 and finished to true, and later calls redraw frame
				// 10.
				if (nextFrame < frame) {
					frame--;
					finished = true;
				} else {
					frame = nextFrame;
				}
			} else {
				frame = nextFrame;
			}
		}

		return finished;
	}

	public void setImage(String imageName, String variant, boolean stepDown) {
		this.imageName = imageName;
		this.variant = variant;
		this.stepDown = stepDown;
		reset();
	}

	public void release() {
		renderer.release(imageName);
	}

	public void reset() {
		this.frame = -1;
		this.finished = false;
	}
}
