/*
 * Keeps a countdown label for one marching expedition and places it on screen. The label sits next
 * to the unit while the unit is inside the visible band; otherwise it is pinned near where the
 * unit's route crosses the band's edge. The constructor sets the band limits, pulling them inward
 * when the map is zoomed in, and initPaints loads the background and paints and seeds the
 * countdown. reposition calls layout, which uses anchorPoint to find the crossings. drawLabel
 * renders the countdown and optional title, and tick counts down one second per call and can
 * switch the MarchingUnit into attack near arrival.
 */
package app.battle.map;

import app.net.message.config.ExpeditionInfo;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import app.game.action.GameUtils;
import app.game.action.ScreenScale;
import app.image.ImageLoader;
import app.image.SpriteType;

import com.belleria.war2victory.activity.GameActivity;

public class UnitLabel {

	public float labelX;
	public float labelY;
	public Bitmap background;
	public Paint textPaint;
	public Bitmap subBackground;
	public Paint subPaint;
	public ExpeditionInfo unitData;
	public long remainingTime; // 单位:毫秒
	public SoldierLine soldierLine;
	public MarchingUnit marcher;
	public AssetManager assets;
	public int offsetLeft = 0;
	public int offsetBottom = 0;
	public boolean zoomed;
	/**
	 * scale is 1 when unzoomed and 0 when zoomed; layout multiplies background-width terms and
	 * some vertical offsets by it, so zoomed layouts drop those terms.
	 */
	public int scale;
	/**
	 * Edges of the visible band in screen coordinates; the bottom edge stops at 90% of the screen
	 * height plus one cell.
	 */
	public int limitLeft;
	public int limitRight;
	public int limitTop;
	public int limitBottom;

	public int textColor;

	public UnitLabel(ExpeditionInfo unit, SoldierLine soldierLine, MarchingUnit marcher) {
		unitData = unit;
		this.soldierLine = soldierLine;
		this.marcher = marcher;
		assets = GameActivity.instance.getAssets();
		zoomed = false;
		scale = 1;
		limitTop = 0;
		limitRight = ScreenScale.screenLongSide + ScreenScale.cellWidth;
		limitLeft = 0;
		limitBottom = (int) (0.90F * (ScreenScale.screenShortSide + ScreenScale.cellHeight));

		float ratio = GameActivity.instance.getSceneHolder().getMapView().zoom;
		// When zoomed in, the offsets are negative and pull every limit inward. With a 1000-wide
		// screen plus cell and zoom 1.5 (factor 2), offsetLeft is round(500*(1-1.5)/2) = -125, so
		// limitLeft becomes 125 and limitRight becomes 875.
		if (ratio > 1.0F) {
			float factor = 2.0F;
			if (ratio == 1.25F) {
				factor = 1.5F;
			} else if (ratio == 1.75F) {
				factor = 2.25F;
			}

			offsetLeft = Math.round((ScreenScale.screenLongSide + ScreenScale.cellWidth) / 2
					* (1 - ratio) / factor);
			offsetBottom = Math.round((ScreenScale.screenShortSide + ScreenScale.cellHeight) / 2
					* (1 - ratio) / factor);

			limitTop = 0 - offsetBottom;
			limitRight = ScreenScale.screenLongSide + ScreenScale.cellWidth + offsetLeft;
			limitLeft = 0 - offsetLeft;
			limitBottom = (int) (0.90F * (ScreenScale.screenShortSide + ScreenScale.cellHeight) + offsetBottom);

			zoomed = true;
			scale = 0;
		}

		// Must run after unitData is set, since the paints and countdown read it.
		initPaints();
	}

	/**
	 * 指定完整画布的新地点
	 */
	public void reposition(int offsetX, int offsetY) {
		// 非拖拽状态才能调用
		if (GameActivity.instance.getSceneHolder().getMapView().isTouchMoved()) {
			// 拖拽
		} else {
			// Layout is skipped while the map is being dragged, so the label keeps its last
			// position until a call made after the drag.
			layout(offsetX, offsetY);
		}
	}

	/**
	 * labelX is the label's horizontal centre in map coordinates; the clipping offsets turn it
	 * into canvas coordinates. The background top sits 96 above labelY, and a non-empty title gets
	 * a second background 2 pixels above the first, centred with the main background's width.
	 */
	public void drawLabel(Canvas canvas, int clippingX, int clippingY) {
		canvas.drawBitmap(background, labelX + clippingX - (background.getWidth() >> 1), labelY
				+ clippingY - 96, null);

		// The countdown text is formatted from remainingTime on each call and centred by its
		// measured width.
		canvas.drawText(GameUtils.formatCountdown(remainingTime), labelX + clippingX
				- ((int) textPaint.measureText(GameUtils.formatCountdown(remainingTime)) >> 1),
				labelY + clippingY - 76 + ((background.getHeight() - 24) >> 1), textPaint);

		if (unitData.title.length() > 0) {
			canvas.drawBitmap(subBackground, labelX + clippingX - (background.getWidth() >> 1),
					labelY + clippingY - 96 - 2 - subBackground.getHeight(), null);

			canvas.drawText(unitData.title,
					labelX + clippingX - ((int) subPaint.measureText(unitData.title) >> 1), labelY
							+ clippingY - 76 + ((background.getHeight() - 28) >> 1)
							- subBackground.getHeight(), subPaint);
		}
	}

	/**
	 * 定点：线路与可见区域各边的交点
	 *
	 * @param index 0左 1上 2右 3下
	 */
	public float[] anchorPoint(int clippingX, int clippingY, int index) {
		// Treats the route as the line y = slope*x + rate through its start and end, and returns
		// [x, y] in map coordinates (clipping subtracted) where it meets the chosen band edge. A
		// vertical route gives an infinite slope, and a horizontal one makes the top and bottom
		// cases divide by zero.
		float[] result = new float[2];

		float slope = (soldierLine.getEndY() - soldierLine.getStartY())
				/ (soldierLine.getEndX() - soldierLine.getStartX());

		float rate = (soldierLine.getStartY() - (soldierLine.getStartX() * slope));

		switch (index) {
			case 0:
				// The left edge is shifted by half of offsetLeft, while the top edge uses the
				// whole offsetBottom.
				result[0] = limitLeft - clippingX - offsetLeft / 2;
				result[1] = (result[0] * slope) + rate;
				break;
			case 1:
				result[1] = limitTop - clippingY - offsetBottom;
				result[0] = (result[1] - rate) / slope;

				break;
			case 2:
				result[0] = limitRight - clippingX;
				result[1] = (result[0] * slope) + rate;
				// y is found at the true right edge, then x is pulled back by the background width
				// so the label fits inside.
				result[0] = limitRight - background.getWidth() - clippingX;
				break;
			case 3:
				result[1] = limitBottom - clippingY;
				result[0] = (result[1] - rate) / slope;
				break;
		}

		return result;
	}

	/**
	 * 获取剩余时间
	 */
	public long getRemainingTime() {
		return remainingTime;
	}

	public void initPaints() {
		background = ImageLoader.loadImageFile("soldier_line_label", SpriteType.map);

		// The title background is loaded only when there is a title; drawLabel reads it only in
		// that case too.
		if (unitData.title.length() > 0) {
			subBackground = ImageLoader.loadImageFile("soldier_line_label", SpriteType.map);
		}

		// Items always use white. colorType 0 to 5 map to yellow, white, green, blue, a fixed RGB
		// colour and red; any other value leaves textColor at 0, which is fully transparent.
		if (unitData.troopCount == -1) {
			textColor = Color.WHITE;
		} else {
			switch (unitData.colorType) {
				case 0: {
					textColor = Color.YELLOW;
					break;
				}
				case 1: {
					textColor = Color.WHITE;
					break;
				}
				case 2: {
					textColor = Color.GREEN;
					break;
				}
				case 3: {
					textColor = Color.BLUE;
					break;
				}
				case 4: {
					textColor = Color.rgb(0xa3, 0x49, 0xa4);
					break;
				}
				case 5: {
					textColor = Color.RED;
					break;
				}
			}
		}

		textPaint = new Paint();

		textPaint.setAntiAlias(true);
		Typeface tf = Typeface.create("BOLD", Typeface.BOLD);

		textPaint.setTypeface(tf);
		textPaint.setColor(textColor);
		textPaint.setTextSize(24);

		// The countdown gets one extra second: remainingSeconds 4 gives 5000 ms.
		remainingTime = (unitData.remainingSeconds + 1) * 1000;

		if (unitData.title.length() > 0) {
			subPaint = new Paint();

			subPaint.setAntiAlias(true);
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
			subPaint.setColor(Color.parseColor(unitData.titleColor));
			subPaint.setTextSize(18);
		}
	}

	public boolean isExpired() {
		return remainingTime <= 0;
	}

	/**
	 * 计算tooltip的位置
	 */
	public void layout(int clippingX, int clippingY) {
		// Uses the unit's screen position (map position plus clipping). Branches are tried in
		// order and the first match wins; a position matching none leaves the label where it was.
		// Inside the band, the label sits on the unit.
		if (marcher.getX() + clippingX >= limitLeft && marcher.getX() + clippingX <= limitRight
				&& marcher.getY() + clippingY >= limitTop && marcher.getY() + clippingY <= limitBottom) {
			// 单位在可见区域之内
			labelX = marcher.getX();
			labelY = marcher.getY();
		} else if (marcher.getX() + clippingX < limitLeft
				&& marcher.getY() + clippingY < limitTop) {
			// 左上方超出
			if (anchorPoint(clippingX, clippingY, 0)[1] + clippingY < limitTop) {
				// Top-left: if the route meets the left edge above the top edge, the top crossing
				// is used, otherwise the left crossing. Both are nudged right by 10 plus half a
				// background when unzoomed.
				labelX = anchorPoint(clippingX, clippingY, 1)[0] + 10
						+ ((background.getWidth() >> 1) * scale);

				labelY = anchorPoint(clippingX, clippingY, 1)[1] + 96 * scale;
			} else {
				labelX = anchorPoint(clippingX, clippingY, 0)[0] + 10
						+ ((background.getWidth() >> 1) * scale);

				labelY = anchorPoint(clippingX, clippingY, 0)[1] + 64 + 16 * scale;
			}
		} else if (marcher.getX() + clippingX > limitRight
				&& marcher.getY() + clippingY > limitBottom) {
			/*
			 * 右下方超出
			 */
			if (anchorPoint(clippingX, clippingY, 2)[1] + clippingY > limitBottom) {
				// Bottom-right: if the right-edge crossing lies below the bottom, the bottom
				// crossing is shifted left half a background, otherwise the right crossing is
				// shifted right; both shifts vanish when zoomed, and both points are moved 32
				// lower.
				labelX = anchorPoint(clippingX, clippingY, 3)[0] - (int)(background.getWidth() * scale * 0.5);

				labelY = anchorPoint(clippingX, clippingY, 3)[1] + 32;
			} else {
				labelX = anchorPoint(clippingX, clippingY, 2)[0] + (int)(background.getWidth() * scale * 0.5);

				labelY = anchorPoint(clippingX, clippingY, 2)[1] + 32;
			}
		} else if (marcher.getX() + clippingX >= limitLeft
				&& marcher.getX() + clippingX <= limitRight
				&& marcher.getY() + clippingY <= limitTop) {
			// 如果在顶部之上的话需要参照各个线路的角度
			if (soldierLine.getDirection() == 3 || soldierLine.getDirection() == 7) {
				// Directions 3 and 7 skip the crossing and put the label at the route's end x on
				// the top edge. Other directions use the top crossing, raised 75 more at zoom
				// 1.75.
				labelX = soldierLine.getEndX();
				labelY = limitTop - clippingY - offsetBottom;
			} else {
				labelX = anchorPoint(clippingX, clippingY, 1)[0] - 20;
				if (GameActivity.instance.getSceneHolder().getMapView().zoom == 1.75F) {
					labelY = anchorPoint(clippingX, clippingY, 1)[1] + 96 * scale - 75;
				} else {
					labelY = anchorPoint(clippingX, clippingY, 1)[1] + 96 * scale;
				}
			}
		} else if (marcher.getX() + clippingX >= limitLeft
				&& marcher.getX() + clippingX <= limitRight
				&& marcher.getY() + clippingY >= ScreenScale.screenShortSide
					+ offsetBottom) {
			// 如果在底部之下的话需要参照各个线路的角度
			if (soldierLine.getDirection() == 3 || soldierLine.getDirection() == 7) {
				// This branch compares against the screen height plus offsetBottom rather than
				// limitBottom. Directions 3 and 7 again use the end x, placed the background
				// height plus 64 above the bottom limit.
				labelX = soldierLine.getEndX();
				labelY = limitBottom - background.getHeight() - 16 * 4 - clippingY
						- offsetBottom;
			} else {
				labelX = anchorPoint(clippingX, clippingY, 3)[0] + 32 * scale;
				labelY = anchorPoint(clippingX, clippingY, 3)[1] + 32;
			}
		} else if (marcher.getX() + clippingX <= limitLeft
				&& marcher.getY() + clippingY >= limitTop
				&& marcher.getY() + clippingY <= limitBottom) {
			// 如果在左边之外的话需要参照各个线路的角度
			if (soldierLine.getDirection() == 1 || soldierLine.getDirection() == 5) {
				// Left: directions 1 and 5 keep a fixed y of the route start plus 84 at the left
				// edge; other directions use the left crossing, 64 lower.
				labelX = limitLeft - clippingX - offsetLeft / 2 + 10
						+ ((background.getWidth() >> 1) * scale);

				labelY = soldierLine.getStartY() + 84;
			} else {
				labelX = anchorPoint(clippingX, clippingY, 0)[0] + 10
						+ ((background.getWidth() >> 1) * scale);

				labelY = anchorPoint(clippingX, clippingY, 0)[1] + 64;
			}
		} else if (marcher.getX() + clippingX >= limitRight
				&& marcher.getY() + clippingY >= limitTop
				&& marcher.getY() + clippingY <= limitBottom) {
			// 如果在右边之外的话需要参照各个线路的角度
			if (soldierLine.getDirection() == 1 || soldierLine.getDirection() == 5) {
				// Right: directions 1 and 5 mirror the left case at the right edge; other
				// directions use the right crossing shifted half a background when unzoomed.
				labelX = limitRight - clippingX + offsetLeft / 2 - 10;

				labelY = soldierLine.getStartY() + 84;
			} else {
				labelX = anchorPoint(clippingX, clippingY, 2)[0] + ((int)(background.getWidth() * scale * 0.5));

				labelY = anchorPoint(clippingX, clippingY, 2)[1] + 32;
			}
		} else if (marcher.getX() + clippingX > limitRight
				&& marcher.getY() + clippingY < limitTop) {
			// 右上方超出
			if (anchorPoint(clippingX, clippingY, 2)[1] + clippingY < limitTop) {
				// Top-right: if the right-edge crossing lies above the top, the top crossing is
				// used, shifted left; otherwise the right crossing is used.
				labelX = anchorPoint(clippingX, clippingY, 1)[0] - 20 - (int)(background.getWidth() * scale * 0.5);

				labelY = anchorPoint(clippingX, clippingY, 1)[1] + 108 * scale;
			} else {
				labelX = anchorPoint(clippingX, clippingY, 2)[0] + (int)(background.getWidth() * scale * 0.5);

				labelY = anchorPoint(clippingX, clippingY, 2)[1] + 32 + 16 * scale;
			}
		} else if (marcher.getX() + clippingX < limitLeft
				&& marcher.getY() + clippingY > limitBottom) {
			// 左下方超出
			if (anchorPoint(clippingX, clippingY, 0)[1] + clippingY > limitBottom) {
				// Bottom-left: if the left-edge crossing lies below the bottom, the bottom
				// crossing is used, otherwise the left crossing.
				labelX = anchorPoint(clippingX, clippingY, 3)[0] + (background.getWidth() >> 1) * scale;

				labelY = anchorPoint(clippingX, clippingY, 3)[1] + 96 * scale;
			} else {
				labelX = anchorPoint(clippingX, clippingY, 0)[0] + 10
						+ ((background.getWidth() >> 1) * scale);

				labelY = anchorPoint(clippingX, clippingY, 0)[1] + 64;
			}
		} else if (marcher.getX() + clippingX >= limitLeft
				&& marcher.getX() + clippingX <= limitRight
				&& marcher.getY() + clippingY >= limitBottom
				&& marcher.getY() + clippingY <= ScreenScale.screenShortSide + offsetBottom) {
			// 在可见区域底边与屏幕底边之间
			labelX = marcher.getX();
			labelY = marcher.getY();
		}
	}

	/**
	 * 计时
	 */
	public void tick() {
		// Each call removes one second and clamps at zero. Starting from 5000 ms, the time reaches
		// 2000 on the third call; from then a unit of troopType 0 or 1 in state 0 whose target has
		// an army view starts its attack once, since isAttacking is checked first.
		if (remainingTime > 0) {
			remainingTime -= 1000;

			if (remainingTime <= 2000
					&& !marcher.isAttacking()
					&& unitData.state == 0
					&& (unitData.troopType == 0 || unitData.troopType == 1)
					&& GameActivity.instance.getSceneHolder().getMapView().getArmyView(
							unitData.targetX, unitData.targetY) != null)
			{
				marcher.setAttacking(true);
			}
		} else {
			remainingTime = 0;
		}
	}
}
