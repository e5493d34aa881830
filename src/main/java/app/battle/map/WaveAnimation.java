/*
 * Loops a four-frame wave animation. nextFrame moves to the next frame after every six calls, and
 * draw paints the current frame with its top-left corner at the given offset. getWidth and
 * getHeight report the first frame's size, and releaseFrames evicts the four images from the
 * loader by name.
 */
package app.battle.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.image.ImageLoader;
import app.image.SpriteType;

public class WaveAnimation {

	public int tickCount;

	public int frameIndex;

	public Bitmap[] waveFrames;

	public WaveAnimation() {
		tickCount = 0;
		frameIndex = 0;
		waveFrames = new Bitmap[4];
		waveFrames[0] = ImageLoader.loadImageFile("wave_001", SpriteType.anim);
		waveFrames[1] = ImageLoader.loadImageFile("wave_002", SpriteType.anim);
		waveFrames[2] = ImageLoader.loadImageFile("wave_003", SpriteType.anim);
		waveFrames[3] = ImageLoader.loadImageFile("wave_004", SpriteType.anim);
	}

	/**
	 * 绘制 
	 */
	public void draw(Canvas canvas, Paint painter, int offsetX, int offsetY) {
		canvas.drawBitmap(waveFrames[frameIndex], offsetX, offsetY, painter);
	}

	/**
	 * 波浪高度
	 */
	public int getHeight() {
		return waveFrames[0].getHeight();
	}

	/**
	 * 波浪宽度
	 */
	public int getWidth() {
		return waveFrames[0].getWidth();
	}

	/**
	 * 递进
	 */
	public void nextFrame() {
		++tickCount;

		// tickCount must exceed 5, so the frame changes on every sixth call and a full cycle takes
		// 24 calls.
		if (tickCount > 5) {
			++frameIndex;
					frameIndex = (frameIndex > 3) ? 0 : frameIndex;
			tickCount = 0;
		}
	}
	
	/**
	 * 销毁
	 */
	public void releaseFrames() {
		ImageLoader.evict("wave_001");
		ImageLoader.evict("wave_002");
		ImageLoader.evict("wave_003");
		ImageLoader.evict("wave_004");
	}

}
