/*
 * Draws a bitmap that keeps fading in and out at a random spot while it spins, one step for each
 * draw call. Each fade-out that reaches zero alpha moves the sprite to a new random position
 * inside the bounds given to the constructor, then starts the next fade-in.
 */
package app.ui.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * 飘动的Sprite<br>
 * <br>
 * 动画效果的结构：<br>
 * <li> 位置：随机，首次出现或者消失后
 * <li> 渐变：渐显/渐隐(20/255)
 * <li> 旋转：每次顺时针旋转等量角度
 * */
public class DriftingSprite {
	
	// -------------------------------
	// Fields
	// -------------------------------
	
	/** 图片及其位置 */
	public Bitmap bitmap;
	public int x;
	public int y;
	
	/** 图片尺寸 */
	public int width;
	public int height;
	
	/** 活动范围 */
	public final int minX;
	public final int minY;
	public final int maxX;
	public final int maxY;
	
	public Paint paint;
	public Matrix matrix;
	/** 渐变透明度 */
	public int alpha;
	
	/** 旋转角度 */
	public float angle;
	/** 是否渐显 */
	public boolean visible = true;
	
	// -------------------------------
	// Public
	// -------------------------------

	public DriftingSprite(int mx, int Mx, int my, int My, Bitmap pic, Paint p) {
		width = pic.getWidth();
		height = pic.getHeight();
		
		minX = mx;
		// The max bounds are reduced by the bitmap size so a random top-left corner keeps the
		// whole image inside; e.g. a right edge of 800 and a width of 100 give maxX 700. Positions
		// fall in range only when the area is larger than the bitmap.
		maxX = Mx - width;
		minY = my;
		maxY = My - height;

		bitmap = pic;
		paint = p;
		matrix = new Matrix();

		// 随机初始化位置
		randomizePosition();
	}

	public void draw(Canvas canvas) {
		// 渐变
		if (visible) {
			// Alpha moves by 20 each frame, so each fade takes 13 frames: 13 × 20 = 260, clamped
			// to 255.
			alpha += 20;
			if (alpha >= 255) {
				alpha = 255;
				visible = false;
			}
		} else {
			alpha -= 20;
			if (alpha <= 0) {
				alpha = 0;
				// 消失后随机到其他地方
				randomizePosition();
			}
		}

		// 旋转
		angle += 10;
		if (angle >= 360) {
			angle -= 360;
		}

		paint.setAlpha(alpha);
		matrix.reset();
		matrix.postTranslate(x, y);
		// The pivot is the bitmap's center in canvas coordinates, so the image spins in place at a
		// rate of 10 degrees per frame, or 36 frames for each turn.
		matrix.postRotate(angle, x + width/2, y + height/2);
		canvas.drawBitmap(bitmap, matrix, paint);
	}
	
	// -------------------------------
	// Private
	// -------------------------------
	
	/**
	 * 随机出现位置，并且自动跳转到显示状态
	 */
	public final void randomizePosition() {
		x = (int) (Math.random() * (maxX - minX) + minX);
		y = (int) (Math.random() * (maxY - minY) + minY);
		
		alpha = 0;
		visible = true;
	}
}
