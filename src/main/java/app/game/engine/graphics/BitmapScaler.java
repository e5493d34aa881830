package app.game.engine.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Scales bitmaps: float arguments are scale factors, int arguments a target size in pixels.
 */
public class BitmapScaler {

	public static Bitmap scale(Bitmap source, float scaleX, float scaleY) {
		return resize(source, Math.round(source.getWidth() * scaleX), Math.round(source.getHeight() * scaleY));
	}

	public static Bitmap scale(Bitmap source, int width, int height) {
		return resize(source, width, height);
	}

	public static Bitmap scaleBitmap(Bitmap source, float scaleX, float scaleY) {
		return scale(source, scaleX, scaleY);
	}

	public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
		return resize(source, width, height);
	}

	/**
	 * A new bitmap of the given size (at least 1x1), filtered.
	 */
	public static Bitmap resize(Bitmap source, int width, int height) {
		return Bitmap.createScaledBitmap(source, Math.max(1, width), Math.max(1, height), true);
	}

	/**
	 * Draws the whole bitmap stretched over rect.
	 */
	public static void drawScaled(Canvas canvas, Bitmap bitmap, Rect rect) {
		canvas.drawBitmap(bitmap, null, rect, null);
	}
}
