/*
 * Runs the game's opening screen as a small state machine. tick() fades a centred logo in and out,
 * then setState switches to the title scene, starts the sprite animations and posts a dismiss of
 * the host. The screen then waits for GameActivity.sendPauseResume, dims briefly and hands over
 * with showGameWithTip. draw() picks what to paint from the same state field, while the
 * RepeatingTimer feeds onTick into the ten SplashSprites. onEnter must load resources before the
 * logo phase ends, because setState, draw and onTouchEvent read sprites, background, ageIcon and
 * animator without null checks.
 */
package app.engine;

import app.image.ImageLoader;
import app.engine.state.Dismissable;
import game.splash.BaseScreen;
import game.splash.SplashSprite;
import app.timer.ticker.RepeatingTimer;
import app.timer.ticker.TickListener;
import app.game.action.BitmapUtil;
import app.game.action.GameUtils;
import app.game.action.ScreenScale;
import app.game.engine.graphics.BitmapScaler;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.view.MotionEvent;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;

import java.io.IOException;
import java.io.InputStream;

public class SplashView extends BaseScreen implements TickListener {

	/**
	 * Created on the constructing thread, so notifyFinished runs dismiss on that thread's looper.
	 */
	public final Handler handler;
	public SplashSprite[] sprites;
	public RepeatingTimer animator;
	public Bitmap[] spriteBitmaps;

	public Bitmap logo;
	public Bitmap ageIcon;
	public Bitmap background;
	public Bitmap title;
	/**
	 * spriteX/spriteY and textX/textY are computed once, on the first drawSprite; -1 in textX
	 * marks them as not yet computed.
	 */
	public int spriteX;
	public int spriteY;
	/**
	 * Counts 0..15; drawSprite shows bitmap spriteFrame / 2, so each of the 8 frames stays on
	 * screen for two draws.
	 */
	public int spriteFrame;
	public int textX = -1;
	public int textY = -1;
	public int offsetX;
	public int offsetY;
	public boolean hidden;
	public int state;
	public long startTime;
	/**
	 * Paint alpha for the logo and the later dimming; it starts at 0, so the first fade-in climbs
	 * from black.
	 */
	public int alpha;
	public long fadeStart;
	private static final int STATE_INIT = 0;
	private static final int STATE_SPLASHED = 1;
	private static final int STATE_RESUMING = 3;
	private static final int STATE_COMPLETED = 4;
	private static final int STATE_FINISHED = 5;
	public Paint paint;
	public static AssetManager assets;
	public String statusText;
	public final float scale;
	public float rotation;

	public SplashView(Dismissable scene) {
		super(scene);
		assets = GameActivity.instance.getAssets();
		handler = new Handler();
		rotation = 0.0F;
		// Fits a 1280x720 layout into the screen without stretching: 1920x1080 gives min(1.5, 1.5)
		// = 1.5, and 2400x1080 gives min(1.875, 1.5) = 1.5, so the short side limits wide screens.
		scale = Math.min(
				ScreenScale.screenLongSide / 1280.0F,
				ScreenScale.screenShortSide / 720.0F);
	}

	@Override
	public void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface
				.create("SANS_SERIF", Typeface.ITALIC));
		paint.setColor(0xffd9f4e7);
		paint.setTextSize(35.0F * scale);

		state = STATE_INIT;
		startTime = 0L;
		hidden = false;

		// Enters the logo phase; startTime was reset to 0, so the first tick stamps the clock
		// instead of fading.
		setState(STATE_SPLASHED);
	}

	@Override
	public void tick() {
		long currentTime;
		switch (state) {
		case STATE_SPLASHED:
			currentTime = System.currentTimeMillis();
			// The first tick only records the start time, so timing counts from when ticks begin
			// rather than from init.
			if (startTime == 0L) {
				startTime = currentTime;
				return;
			} else if (currentTime - startTime < 1000L) {
				// Fade-in adds 25 per tick: from 0 it reaches 250 after ten ticks, and the
				// eleventh clamps to 255.
				alpha += 25;
				if (alpha > 255)
					alpha = 255;
			} else if (currentTime - startTime < 2500L) {
				alpha = 255;
			} else if (currentTime - startTime < 3000L) {
				// Fade-out subtracts 50 per tick: 255, 205, 155, 105, 55, 5, then clamps to 0.
				alpha -= 50;
				if (alpha < 0)
					alpha = 0;
			} else {
				// Alpha is restored to full before the switch, so the title scene starts opaque.
				alpha = 255;
				setState(STATE_RESUMING);
			}
			break;
		case STATE_RESUMING:
			// Stays here until the activity raises this flag; meanwhile drawVersionText shows the
			// wait prompt.
			if (GameActivity.sendPauseResume) {
				alpha = 255;
				fadeStart = 0L;
				setState(STATE_COMPLETED);
			}
			break;
		case STATE_COMPLETED:
			currentTime = System.currentTimeMillis();
			// Uses the same first-tick stamping as the logo phase, with fadeStart as the clock.
			if (fadeStart == 0L) {
				fadeStart = currentTime;
				return;
			} else if (currentTime - fadeStart < 50L) {
				alpha = 255;
			} else if (currentTime - fadeStart < 550L) {
				// Dims by 20 per tick with a floor of 180 (255, 235, 215, 195, 180), so the scene
				// darkens slightly but never fades out.
				alpha -= 20;
				if (alpha < 180)
					alpha = 180;
			} else {
				GameActivity.instance.showGameWithTip();
				// Assigned directly, because setState only assigns RESUMING, COMPLETED and
				// SPLASHED.
				state = STATE_FINISHED;
			}
		}
		// Advances 10 degrees on each tick in every state and wraps to 0 at 360.
		rotation += 10.0F;
		if (rotation >= 360.0F)
			rotation = 0.0F;
	}

	@Override
	public void onTick(int dt) {
		// TickListener callback from the RepeatingTimer; it forwards the elapsed value to every
		// sprite.
		for (int i = 0; i < sprites.length; i++) {
			sprites[i].onTick(dt);
		}
	}

	@Override
	public void updateEveryFrame() {
	}

	@Override
	public void onScroll(int width, int height) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The age icon is not drawn during the logo phase, so touches are ignored then.
		if (state == STATE_SPLASHED) {
			return false;
		}

		int x = (int) event.getX();
		int y = (int) event.getY();
		// This is the same rectangle draw() uses for the age icon: its right edge is 100 px left
		// of the background's right edge and its bottom is 102 px above the background's height. y
		// is not shifted by offsetY, which matches draw.
		int left = this.offsetX + this.background.getWidth() - 100
				- this.ageIcon.getWidth();
		int right = this.offsetX + this.background.getWidth() - 100;
		int top = this.background.getHeight() - 102 - this.ageIcon.getHeight();
		int bottom = this.background.getHeight() - 102;

		if ((x >= left) && (x <= right) && (y >= top) && (y <= bottom)) {
			Uri uri = Uri
					.parse("http://www.gamestudio.example/about/age_notice.html");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			GameActivity.instance.startActivity(intent);
		}
		// Returns false on every path, so the touch is never reported as consumed.
		return false;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		GameActivity activity = GameActivity.instance;
		// Alpha is reset here because drawSplash leaves the field paint at the fade value; drawing
		// uses this field paint, not the parameter.
		this.paint.setAlpha(255);
		canvas.drawColor(Color.BLACK);
		if (hidden) {
			return;
		}
		// Clipping to the centred background keeps the bars around it black.
		canvas.clipRect(this.offsetX, this.offsetY, this.offsetX
				+ this.background.getWidth(), this.offsetY
				+ this.background.getHeight());
		switch (state) {
		case STATE_INIT:
			break;
		case STATE_SPLASHED:
			drawSplash(canvas);
			break;
		case STATE_RESUMING:
		case STATE_COMPLETED:
		case STATE_FINISHED:
			drawBackground(canvas);

			for (int i = 0; i < sprites.length; i++) {
				sprites[i].draw(canvas, this.paint);
			}

			// The sprite and status text are skipped while the activity's windowManager reports it
			// is showing.
			if (!activity.windowManager.isShowing()) {
				drawSprite(canvas);
				drawVersionText(canvas, activity);
			}
			// The title bitmap is loaded lazily on the first draw after the logo phase and then
			// kept.
			if (this.title == null) {
				this.title = loadBitmap("title");
			}
			canvas.drawBitmap(this.title, this.offsetX + 32 * scale
					+ ScreenScale.cellWidth, this.offsetY + 32 * scale,
					this.paint);
		}
		Resources res = activity.getResources();
		String[] lines = res.getString(R.string.notice).split("\n");
		this.paint.setColor(Color.WHITE);
		this.paint.setTextSize(15.0F * scale);
		this.paint.setTextAlign(Align.CENTER);
		// Lines are laid out from the bottom up. The last line sits 10 px above the background's
		// bottom and each earlier one 20*scale higher, so with scale 1.5 and three lines the
		// baselines are bottom-10, bottom-40 and bottom-70.
		for (int i = lines.length - 1; i >= 0; i--) {
			canvas.drawText(lines[i], ScreenScale.screenLongSide / 2,
					this.offsetY + this.background.getHeight() - 10 - 20
							* scale * (lines.length - 1 - i), this.paint);
		}
		// Restores the size that init set, which drawVersionText relies on.
		this.paint.setTextSize(35.0F * scale);
		if (state != STATE_SPLASHED) {
			canvas.drawBitmap(this.ageIcon, this.offsetX
					+ this.background.getWidth() - 100 - this.ageIcon.getWidth(),
					this.background.getHeight() - 102 - this.ageIcon.getHeight(),
					this.paint);
		}
	}

	@Override
	public void onEnter() {
		loadResources();
		centerOnScreen();
	}

	@Override
	public void onExit() {
		GameUtils.recycleBitmap(logo);
		GameUtils.recycleBitmap(background);
		GameUtils.recycleBitmaps(spriteBitmaps);
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPointerUp(int width, int height) {
	}

	public void notifyFinished() {
		// Posting defers dismiss until the current tick returns and runs it on the handler's
		// looper.
		this.handler.post(new Runnable() {
			@Override
			public void run() {
				SplashView.this.host.dismiss();
			}
		});
	}

	public void setState(int state) {
		switch (state) {
		case STATE_RESUMING:
		case STATE_COMPLETED:
		case STATE_FINISHED:
			// Sprite animations and the timer start only when leaving the logo phase, so going
			// from RESUMING to COMPLETED does not restart them. The numbers are each sprite's own
			// targets, applied against offset and scale.
			if (this.state == STATE_SPLASHED) {
				sprites[0].animateTo(scale, offsetX, offsetY, 52, 45, 105);
				sprites[1].animateTo(scale, offsetX, offsetY, 67, 170, 156,
						223);
				sprites[2].animateTo(scale, offsetX, offsetY, -9, 153, 92,
						122);
				sprites[3].animateTo(scale, offsetX, offsetY, 292, 0, -34);
				sprites[4].animateTo(scale, offsetX, offsetY, 351, 578, 498);
				sprites[5].animateTo(scale, offsetX, offsetY, 276, 0);
				sprites[6].animateTo(scale, offsetX, offsetY, 297, 700, 715);
				sprites[7].animateTo(scale, offsetX, offsetY, 0, 0);
				sprites[8].animateTo(scale, offsetX, offsetY, 172, 69, 599,
						679);
				sprites[9].animateTo(scale, offsetX, offsetY, 85, 2, 10);

				animator.start();
			}
			if (state == STATE_RESUMING) {
				this.state = state;
				// The host is told to dismiss as soon as the title scene begins, while ticks keep
				// running the remaining phases.
				notifyFinished();
			} else if (state == STATE_COMPLETED) {
				this.state = state;
			}
			break;
		case STATE_SPLASHED:
			this.state = state;
			break;
		}
	}

	public void drawSplash(Canvas canvas) {
		if (BitmapUtil.isAlive(logo)) {
			paint.setAlpha(alpha);
			// Uses the width ratio alone and scales the canvas around the screen centre, so the
			// centred logo grows in place.
			float scale = ScreenScale.screenLongSide / 1280.0F;
			canvas.scale(scale, scale, ScreenScale.screenLongSide >> 1,
					ScreenScale.screenShortSide >> 1);
			int x = (ScreenScale.screenLongSide - logo.getWidth()) >> 1;
			int y = (ScreenScale.screenShortSide - logo.getHeight()) >> 1;
			canvas.drawBitmap(logo, x, y, paint);
		}
	}

	public final void centerOnScreen() {
		// Centres the background, which must already be loaded. For example, a screen long side of
		// 1920 and an 1800-wide background give offsetX 60.
		this.offsetX = ((ScreenScale.screenLongSide - this.background.getWidth()) / 2);
		this.offsetY = ((ScreenScale.screenShortSide - this.background.getHeight()) / 2);
	}

	public final void drawBackground(Canvas canvas) {
		canvas.drawBitmap(background, offsetX, offsetY, paint);
	}

	public void drawSprite(Canvas canvas) {
		Bitmap frame = spriteBitmaps[spriteFrame / 2];
		if (textX == -1) {
			spriteX = (int) (offsetX + 32 * scale);
			// Anchors the sprite at the bottom-left, inset 32*scale from the background's left and
			// bottom edges.
			spriteY = (int) (offsetY + background.getHeight()
					- frame.getHeight() - 32 * scale);
			// The text starts two frame widths to the right, with its baseline half a text height
			// below the frame's middle so it looks vertically centred.
			textX = spriteX + 2 * frame.getWidth();
			textY = spriteY + frame.getHeight() / 2 + (int) paint.getTextSize()
					/ 2;
		}
		canvas.drawBitmap(frame, spriteX, spriteY, paint);
		if (++spriteFrame >= 16) {
			spriteFrame = 0;
		}
	}

	public void drawText(Canvas canvas, Paint paint, String text, int x, int y) {
		paint.setColor(0xffd9f4e7);
		canvas.drawText(text, x, y, paint);
	}

	public final void drawVersionText(Canvas canvas, GameActivity activity) {
		String text;
		// Shows the go text once the activity's flag is set; otherwise it shows the wait prompt,
		// which is also kept in statusText.
		if (GameActivity.sendPauseResume) {
			Resources res = activity.getResources();
			text = res.getString(R.string.go);
		} else {
			text = activity.getString(R.string.wait_prompt);
			statusText = text;
		}
		drawText(canvas, paint, text, textX, textY);
	}

	public final Bitmap loadBitmap(String filename) {
		Bitmap bitmap = null;
		try {
			InputStream is = assets.open("splash/" + filename + ".png");
			// When scaling, the unscaled decode is recycled right after it is copied; when scale
			// is exactly 1, the decode is used as is.
			if (scale != 1.0F) {
				Bitmap tmp = BitmapFactory.decodeStream(is, null,
						BitmapUtil.getDecodeOptions(false));
				bitmap = BitmapScaler.scaleBitmap(tmp, scale, scale);
				tmp.recycle();
			} else {
				bitmap = BitmapFactory.decodeStream(is, null,
						BitmapUtil.getDecodeOptions(false));
			}
		} catch (IOException e) {
			// For a missing or unreadable asset, the error is printed and null is returned.
			e.printStackTrace();
		}
		return bitmap;
	}

	public void loadResources() {
		logo = loadBitmap("belleria");
		background = loadBitmap("bg");

		spriteBitmaps = new Bitmap[8];
		// the 8 animation frames are consecutive drawable ids starting at 2131231576
		for (int i = 0; i < 8; i++) {
			if (scale != 1.0F) {
				Bitmap tmp = ImageLoader
						.loadResource(2131231576 + i);
				spriteBitmaps[i] = BitmapScaler.scaleBitmap(tmp, scale, scale);
				tmp.recycle();
			} else {
				spriteBitmaps[i] = ImageLoader
						.loadResource(2131231576 + i);
			}
		}
		sprites = new SplashSprite[10];
		for (int i = 0; i < sprites.length; i++) {
			// Sprite bitmaps come from splash/1.png through splash/10.png, so sprites[i] uses file
			// i+1.
			sprites[i] = new SplashSprite(loadBitmap(Integer.toString(i + 1)));
		}
		// Created here, but only started in setState when the logo phase ends.
		animator = new RepeatingTimer(20, this);
		// Loaded without applying scale, unlike the other bitmaps.
		ageIcon = ImageLoader.loadResource(R.drawable.war2victory_age_icon);
	}

}
