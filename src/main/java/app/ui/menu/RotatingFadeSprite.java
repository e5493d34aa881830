/*
 * Draws a bitmap centered on a fixed point that spins while it runs. After start is called it
 * fades in once and out once, moving alpha by 20 on each draw, then stops drawing until started
 * again.
 */
package app.ui.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class RotatingFadeSprite {
	public final int x;
	public final int y;
	public boolean fadingIn = true;

	public int width;
	public int height;

	public Bitmap bitmap;
	public Paint paint;
	public Matrix matrix;

	public int alpha;
	public float angle;
	public boolean running = false;

	public RotatingFadeSprite(int centerX, int centerY, Bitmap pic, Paint p) {
		width = pic.getWidth();
		height = pic.getHeight();
		// x and y hold the top-left corner, so the bitmap's center lands on the given point.
		x = centerX - width / 2;
		y = centerY - height / 2;

		bitmap = pic;
		paint = p;
		matrix = new Matrix();

		alpha = 0;
		fadingIn = false;
	}

	public void draw(Canvas canvas) {
		if (!running) {
			return;
		}

		if (fadingIn) {
			alpha += 20;
			if (alpha >= 255) {
				alpha = 255;
				fadingIn = false;
			}
		} else {
			alpha -= 20;
			if (alpha <= 0) {
				alpha = 0;
				running = false;
			}
		}

		angle += 10;
		if (angle >= 360) {
			angle -= 360;
		}

		paint.setAlpha(alpha);
		matrix.reset();
		matrix.postTranslate(x, y);
		matrix.postRotate(angle, x + width / 2, y + height / 2);
		canvas.drawBitmap(bitmap, matrix, paint);
	}
	
	public void start() {
		// A call made while running is ignored, so an animation in progress is not restarted.
		if (running) {
			return;
		}
		alpha = 0;
		fadingIn = true;
		running = true;
	}
}
