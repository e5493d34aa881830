package app.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * frameIndex counts ticks: frame frameIndex / frameDelay is shown, so 4 frames at delay 3 give
 * endIndex 11.
 */
public class FrameAnimation {
	public Bitmap[] frames;
	public int frameIndex;
	public int startIndex;
	public int endIndex;
	public int frameDelay = 3;
	public int tickCounter = 0;
	public boolean loop;
	public int loopCount;
	public int repeatCount;

	public boolean playing;

	/**
	 * extra is not read.
	 */
	public FrameAnimation(Bitmap[] frames, int repeat, int extra) {
		setFrames(frames);
		setRepeat(repeat);
		reset();
	}

	/**
	 * Centers the frame on gx, gy.
	 */
	public void draw(Canvas canvas, int gx, int gy) {
		if (!playing)
			return; // 动画播放完毕

		Bitmap frame = frames[frameIndex / frameDelay];
		canvas.drawBitmap(frame, (gx - (frame.getWidth() / 2)),
				(gy - (frame.getHeight() / 2)), null);
	}

	public boolean isFinished() {
		return !playing;
	}

	public void reset() {
		playing = true;

		startIndex = 0; // 从第一帧动画开始播
		endIndex = (frames.length * frameDelay) - 1; // 播到最后一帧结束（播放完一次）
	}

	/**
	 * Looping waits 48 ticks between passes. Otherwise the animation plays repeat + 1 times, so
	 * repeat 1 plays twice and then stops.
	 */
	public final void advance() {
		if (tickCounter == 0) {
			if (frameIndex < endIndex) {
				++frameIndex;
			} else {
				frameIndex = startIndex; // start-->0
				if (!loop) {
					if (repeatCount >= loopCount)
						stop();
					else
						++repeatCount;
					return;
				}
				// pause between loops
				tickCounter = 48;
			}
		} else {
			--tickCounter;
		}
	}

	public void setFrames(Bitmap[] frames) {
		this.frames = frames;
	}

	public void setRepeat(int repeat) {
		if (repeat <= -1) {
			loop = true;
			// A looping animation also waits 48 ticks before its first frame.
			tickCounter = 48;
		} else {
			loop = false;
			loopCount = repeat;
		}
	}

	public void stop() {
		repeatCount = 0;
		playing = false;
	}

	public void update() {
		if (playing)
			advance();
	}

}
