package app.list;

import app.game.action.Logger;
import app.game.action.ScreenScale;
import app.scene.Scene;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.belleria.war2victory.activity.GameActivity;

import java.util.Vector;

/**
 * 扩展SurfaceView从而实现Scene背后的渲染以及事件处理
 */
public class SceneView extends SurfaceView implements SurfaceHolder.Callback,
		View.OnTouchListener {

	public final SurfaceHolder holder;

	/**
	 * Holds every scene ever switched to. Scenes are never removed, so updateEveryFrame keeps running for
	 * all of them.
	 */
	public final Vector<Scene> scenes;
	public Scene currentScene;

	public RenderThread renderThread;
	public Paint paint;
	public Canvas canvas;

	public SceneView(Context context) {
		super(context);
		holder = this.getHolder();
		holder.setFormat(PixelFormat.RGBA_8888);
		holder.addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);

		setOnTouchListener(this);

		scenes = new Vector<Scene>(4);

		paint = new Paint();
		paint.setAntiAlias(true);
		canvas = new Canvas();
		// Setting "22" chooses the hardware canvas. It defaults to true and takes effect only on
		// API 26 and later.
		SharedPreferences settings = GameActivity.instance
				.getSharedPreferences("setting", Context.MODE_PRIVATE);
		useHardwareCanvas = settings.getBoolean("22", true);
	}

	public void setScene(final Scene scene) {
		switchScene(scene);
	}

	/**
	 * The first scene, shown while the game loads.
	 */
	public void setHost(final Scene scene) {
		switchScene(scene);
	}

	public void updateScenes() {
		Scene scene;
		int size = scenes.size();
		for (int i = 0; i < size; ++i) {
			scene = scenes.get(i);
			scene.updateEveryFrame();
		}
	}

	/**
	 * Enters the new scene before the old one exits, 200 ms apart. The sleep blocks the caller
	 * while it holds this view's lock.
	 */
	public synchronized void switchScene(final Scene nextScene) {
		if (nextScene == null)
			return;

		if (currentScene != nextScene) {
			// contains() stops a scene from being added twice, so updateEveryFrame runs once per scene per
			// frame.
			if (!scenes.contains(nextScene))
				scenes.add(nextScene);

			// frameInterval is static, so this resets the frame rate for every SceneView.
			frameInterval = 30;

			Scene oldScene = currentScene;
			currentScene = nextScene;

			nextScene.onEnter();

			try {
				Thread.sleep(200);
			} catch (InterruptedException excp) {
			}

			if (oldScene != null)
				oldScene.onExit();
		} else {
			// Switching to the current scene again only repeats onEnter.
			currentScene.onEnter();
		}
	}

	public final void drawFrame() {
		if (currentScene == null)
			return;

		// Order per frame: tick the current scene, then updateEveryFrame on every scene, then draw.
		currentScene.tick();
		updateScenes();
		drawToSurface();
	}

	/**
	 * Minimum milliseconds per frame, about 33 frames per second at most.
	 */
	public static int frameInterval = 30;

	/**
	 * 实际绘制指令，通过canvas的画笔进行图像绘制
	 */
	public final void drawToSurface() {
		Canvas canvas = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				&& useHardwareCanvas) {
			canvas = holder.lockHardwareCanvas();
		} else {
			canvas = holder.lockCanvas();
		}
		if (canvas != null) {
			// Clips to the screen plus one extra cell in each direction.
			canvas.clipRect(0, 0,
					ScreenScale.screenLongSide + ScreenScale.cellWidth,
					ScreenScale.screenShortSide + ScreenScale.cellHeight);
			canvas.drawColor(Color.BLACK);
			currentScene.draw(canvas, paint);
			// Posts only a canvas that was locked; a null lock skips the frame.
			holder.unlockCanvasAndPost(canvas);
		}
	}

	public void stopRendering() {
		if (renderThread != null) {
			// Blocks until the render thread finishes its current frame. Calling it from that
			// thread would wait on itself forever.
			renderThread.requestStop();
			renderThread = null;
		}
		if (currentScene != null)
			currentScene.onPause();
	}

	public Scene getCurrScene() {
		return currentScene;
	}

	public void startRendering() {
		// A finished Thread cannot be started again, so each resume builds a new one.
		if (renderThread == null) {
			renderThread = new RenderThread();
			renderThread.start();
		}

		if (currentScene != null)
			currentScene.onResume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == this)
			return currentScene.onTouchEvent(event);
		else
			return false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Logger.logDebug("Mars", "surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Logger.logDebug("Mars", "surfaceCreated");
	}

	public boolean useHardwareCanvas;

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.logDebug("Mars", "surfaceDestroyed");
		// Stops drawing before the surface is released.
		stopRendering();
	}

	/**
	 * 简单渲染线程设计 绘制之后判断休眠等待
	 */
	public class RenderThread extends Thread {
		/**
		 * The loop runs while this is false; requestStop sets it true.
		 */
		public boolean stopRequested = false;

		public RenderThread() {
			super("SurfaceThread");
		}

		public void requestStop() {
			stopRequested = true;

			try {
				join(); // 等待线程终止
			} catch (InterruptedException excp) {
				excp.printStackTrace();
			}
		}

		@Override
		public void run() {
			Logger.logDebug("Mars", "surfaceChanged");
			while (!stopRequested) {
				long startTime = SystemClock.uptimeMillis();

				drawFrame();

				long endTime = SystemClock.uptimeMillis();

				// Example: a 12 ms frame sleeps 18 ms; a frame of 30 ms or more goes straight to
				// the next.
				long sleepLasting = frameInterval
						- (endTime - startTime);
				if (sleepLasting > 0) {
					try {
						Thread.sleep(sleepLasting);
					} catch (InterruptedException excp) {
						excp.printStackTrace();
					}
				}
			}
		}
	}
}
