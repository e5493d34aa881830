/*
 * Tile effect that combines a sprite animation with an HP bar, a creep-mass timer and an optional
 * looping strip of bitmaps. The variant is a random base letter 'a' or 'b' (fixed at construction)
 * plus a random suffix '1' or '2' picked on each setImage. drawBar loads its bitmaps on demand and
 * draws the bar filled by hpPercent, plus the mass icon and text when mass is positive. loadFrames
 * loads an 18-image strip asynchronously for kind 0 with positive mass, and drawFrames cycles
 * through it.
 */
package app.battle.map.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.game.action.BitmapUtil;
import app.game.action.GameUtils;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.message.config.EffectData;

import com.belleria.war2victorylib.R;

public class HpBarEffect extends BaseEffect{
	/**
	 * Each strip image stays on screen for 3 drawFrames calls.
	 */
	public final int framesPerImage = 3;

	public Bitmap barBackground;
	public Bitmap barFill;
	public Bitmap massIcon;

	public Bitmap[] frames;

	public int hpPercent = 100;
	public Paint textPaint;
	public int barX = 0;
	public int barY = 0;
	public long mass;
	public int frameIndex = 0;
	public boolean hidden = false;
	public byte kind;
	public boolean noAnimation;
	public int phase = -1;
	public String imageBase;

	public int type;
	public int index;

	public HpBarEffect(EffectData item) {
		this.textPaint = new Paint();
		this.textPaint.setColor(0xFFD2FF01);
		this.textPaint.setFakeBoldText(true);
		this.textPaint.setAntiAlias(true);
		this.textPaint.setTextSize(20);

		this.kind = item.kind;
		// Kind 1 disables the frame strip in loadFrames.
		this.noAnimation = this.kind == 1;
		hidden = false;

		int rand = (int)(Math.random()*100);
		String randStr;
		if(rand >=50) randStr = "a";
		else randStr = "b";
		imageBase = randStr;
		setImage(item.imageName, pickVariant(randStr), true);
		phase = item.duration > 0?-1:1;
		type = item.type;
		index = item.index;
	}

	@Override
	public void release(){
		// Nulling massIcon and frames makes drawBar reload the icon and drawFrames return early
		// until loadFrames runs again.
		super.release();
		GameUtils.recycleBitmap(barBackground);
		GameUtils.recycleBitmap(barFill);
		GameUtils.recycleBitmap(massIcon);
		GameUtils.recycleBitmaps(frames);
		barBackground = null;
		barFill = null;
		massIcon = null;
		frames = null;
	}

	public void drawTile(Canvas canvas, Paint paint, Bitmap background,
			int backgroundX, int backgroundY, int offsetX, int offsetY) {
		if (this.hidden) {
			return;
		}

		// In phase -1, a finished step-down run calls setImage with a fresh variant, which rewinds
		// to frame -1 and replays. markDone sets phase 1, after which the final frame is held.
		if (drawFrame(canvas, paint, paint, background, backgroundX,
				backgroundY, offsetX, offsetY) && (phase == -1)) {
			setImage(imageName, pickVariant(imageBase), true);
		}
	}

	public void drawFrames(Canvas canvas, Paint paint, int offsetX, int offsetY) {
		if (frames == null) {
			return;
		}

		Bitmap frameBitmap = frames[frameIndex / framesPerImage];

		if (BitmapUtil.isAlive(frameBitmap)) {
			canvas.drawBitmap(frames[frameIndex / framesPerImage], offsetX,
					offsetY, paint);
		}

		// The modulus is (18-1)*3 = 51, so frameIndex runs 0..50 and the shown image index runs
		// 0..16.
		frameIndex = (frameIndex + 1) % ((frames.length - 1) * framesPerImage);
	}

	public void drawBar(Canvas canvas, Paint paint) {
		if (hidden) {
			return;
		}

		if (!BitmapUtil.isAlive(barBackground)) {
			barBackground = ImageLoader.loadResource(R.drawable.hp_bg);
		}

		if (!BitmapUtil.isAlive(barFill)) {
			barFill = ImageLoader.loadResource(R.drawable.hp_pro);
		}

		canvas.drawBitmap(barBackground, barX + 20, barY + 1, paint);

		int barWidth = barFill.getWidth();
		int barHeight = barFill.getHeight();
		// The source is cropped from the left, so the fill is cut rather than squeezed. Example: a
		// 120 px bar at 45 percent shows 54 px.
		int fillWidth = barWidth * hpPercent / 100;
		canvas.drawBitmap(barFill, new Rect(0, 0, fillWidth, barHeight),
				new Rect(barX + 20, barY + 1, barX + 20 + fillWidth, barY + 1
						+ barHeight), paint);

		if (mass <= 0) {
			return;
		}

		if (massIcon == null) {
			massIcon = ImageLoader.loadResource(R.drawable.creep_mass);
		}

		canvas.drawBitmap(massIcon, barX - 15, barY + 1 - 2
				- massIcon.getHeight(), paint);

		String massText = GameUtils.formatDuration(mass);
		canvas.drawText(massText, barX - 1, barY + 1 - 8, textPaint);
	}

	public void hide() {
		hidden = true;
	}

	/**
	 * Each suffix has roughly even odds: a roll of 50 or more gives "1", otherwise "2".
	 */
	public String pickVariant(String randStr) {
		int value = (int)(Math.random()*100);

		String imageId;

		if(value >= 50){
			imageId = randStr+"1";
		}else{
			imageId = randStr+"2";
		}

		return imageId;
	}

	public void loadFrames() {
		// Returns without touching frames, so an earlier strip stays unless the caller cleared it.
		if ((kind != 0) || (mass <= 0) || noAnimation) {
			return;
		}

		frames = new Bitmap[18];
		// Starts at a random position in 0..50, so separate instances do not animate in step.
		frameIndex = (int)(Math.random()*((frames.length - 1) * framesPerImage));

		for (int i = 0; i < frames.length; i++) {
			if ((kind != 0) || (mass <= 0) || noAnimation) {
				continue;
			}

			String frameName = "m0_" + i;
			frames[i] = ImageLoader.loadImageAsync(frameName, SpriteType.maptile,
					null);
		}
	}

	public void setHpPercent(int hp) {
		hpPercent = hp;
	}

	public void setMass(long mass) {
		this.mass = mass;
	}

	public void markDone() {
		phase = 1;
	}

	public void setPosition(int x, int y) {
		barX = x;
		barY = y;
	}

	/**
	 * Rebinds the effect to new data. setImage is called here with stepDown false, so drawFrame
	 * never reports finished and the animation loops instead of re-randomising. The strip is
	 * dropped and reloaded by the new kind and mass.
	 */
	public void setData(EffectData data) {
		kind = data.kind;
		noAnimation = kind == 1;
		frameIndex = 0;
		mass = data.mass;
		setImage(data.imageName, pickVariant(imageBase), false);

		if (frames != null) {
			for (int i = 0; i < frames.length; i++) {
				frames[i] = null;
			}

			frames = null;
		}

		loadFrames();
		hidden = false;
		phase = (data.duration > 0) ? -1 : 1;
	}

	/**
	 * Drops the current strip, reloads it if kind and mass still allow, and unhides the effect.
	 */
	public void releaseFrames() {
		if (frames != null) {
			for (int i = 0; i < frames.length; i++) {
				frames[i] = null;
			}

			frames = null;
		}

		loadFrames();
		hidden = false;
	}
}
