/*
 * Tile effect that plays a looping sprite animation (drawEffect, with a background bitmap) and
 * draws a creep-mass label anchored at anchorX/anchorY. drawLabel paints a text line over the
 * creep_mass icon, stretched to fit the text when mass is positive. It adds a second row with a
 * badge image when labelHeight is positive.
 */
package app.battle.map.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.game.action.GameUtils;
import app.image.ImageLoader;
import app.image.SpriteType;

import app.game.engine.graphics.BitmapScaler;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class CreepMassEffect extends BaseEffect {

	public long mass;

	/**
	 * Both bitmaps are loaded on the first drawLabel call that needs them and reused afterwards.
	 */
	public Bitmap icon;
	public Bitmap badge;
	/**
	 * Must be set before drawLabel is called with positive mass or labelHeight, as it is read
	 * without a null check.
	 */
	public Paint textPaint;
	public int textId;

	public int anchorX = 0;
	public int anchorY = 0;
	public int posX;
	public int posY;

	public CreepMassEffect(String imageName, int x, int y) {
		setImage(imageName, "map", false);
		posX = x;
		posY = y;
	}

	public void drawLabel(Canvas canvas, Paint paint, int labelHeight,
			String text, int textSize) {
		GameActivity gameActivity = GameActivity.instance;
		Bitmap creepIcon = icon;

		if (creepIcon == null) {
			creepIcon = ImageLoader.loadResource(R.drawable.creep_mass);
			icon = creepIcon;
		}

		int x;

		if (mass > 0) {
			String massText = GameUtils.formatDuration(mass);
			String label = gameActivity.getString(textId) + massText;
			int labelWidth = (int) textPaint.measureText(label, 0,
					label.length());

			// Centers the stretched icon over the label. Example: anchorX 100, label 80, icon 30
			// gives x = 85 - 25 = 60 and a destination rectangle from 60 to 146.
			x = anchorX - 10 - 5;
			x -= (labelWidth - icon.getWidth()) / 2;

			int y = anchorY - icon.getHeight();
			Rect srcRect = new Rect(0, 0, icon.getWidth(), icon.getHeight());
			Rect dstRect = new Rect(x, y, x + labelWidth + 6, anchorY);

			canvas.drawBitmap(icon, srcRect, dstRect, paint);
			canvas.drawText(label, x + 2, y + icon.getHeight() - 8, textPaint);
		} else {
			// Without mass the icon keeps its natural size and the caption uses the passed paint
			// rather than textPaint.
			x = anchorX - 10 - 5;
			int y = anchorY - icon.getHeight();

			canvas.drawBitmap(icon, x, y, paint);
			canvas.drawText(gameActivity.getString(textId), anchorX + 9,
					anchorY - 8, paint);
		}

		if (labelHeight > 0) {
			int textLength = text.length();
			int labelWidth = (int) textPaint.measureText(text, 0, textLength);

			// Loaded once, using textSize as the image file name and scaled to 25x25; later calls
			// keep it even if textSize changes.
			if (badge == null) {
				Bitmap rawBadge = ImageLoader.loadImageFile(
						Integer.toString(textSize), SpriteType.badget);
				badge = BitmapScaler.scale(rawBadge, 25, 25);
			}

			int badgeWidth = badge.getWidth();
			// Centers the badge plus text around anchorX + 36. Example: label 60 and badge 25 give
			// x = 136 - 42 = 94, placed two icon heights plus 4 above the anchor.
			x = anchorX + 45 - 9;
			x -= (labelWidth + badgeWidth) >> 1;

			int y = anchorY - icon.getHeight() * 2 - 4;
			Rect srcRect = new Rect(0, 0, icon.getWidth(), icon.getHeight());
			Rect dstRect = new Rect(x, y, x + labelWidth + badgeWidth + 6, y
					+ icon.getHeight());

			canvas.drawBitmap(icon, srcRect, dstRect, paint);
			canvas.drawBitmap(badge, x, y, paint);
			canvas.drawText(text, 0, textLength, x + badgeWidth, y
					+ icon.getHeight() - 8, textPaint);
		}
	}

	public void drawEffect(Canvas canvas, Paint paint, Bitmap background,
			int backgroundX, int backgroundY, int offsetX, int offsetY) {
		drawFrame(canvas, paint, paint, background, backgroundX, backgroundY,
				offsetX, offsetY);
	}
}
