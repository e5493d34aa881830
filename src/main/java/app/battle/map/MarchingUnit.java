/*
 * Moves and draws one expedition along a straight route on the battle map. The constructor places
 * the unit by the share of its journey already done and derives a per-step velocity from the
 * remaining distance and time. loadFrames then picks the base marker and per-troop animation
 * frames by troop type and route direction. Callers alternate advance, which steps position and
 * animation, with draw, which culls off-screen units, stacks the troop sprites and runs the attack
 * effect while attacking is set. hitTest and register handle taps by centring the map and opening
 * a dialog for the unit's expedition.
 */
package app.battle.map;

import app.net.message.config.ExpeditionInfo;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.battle.dialog.ExpeditionInfoDialog;
import app.game.action.ScreenScale;
import app.game.action.SoundManager;
import app.image.ImageLoader;
import app.image.SpriteType;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class MarchingUnit {

	public float velocityX;
	public float velocityY;
	public float dirX;
	public float dirY;
	public float speed;
	public float posX;
	public float posY;
	/**
	 * Total duration in seconds plus one, used as the divisor when deriving progress.
	 */
	public long stepTime;
	public float totalLength;
	public float travelled;
	public Bitmap image;
	public int frameIndex;
	/**
	 * One row per troop, or a single row for an item, each row holding that troop's animation
	 * frames; draw shows frame frameIndex >> 1.
	 */
	public Bitmap[][] frames;
	public ExpeditionInfo unitData;
	public AssetManager assets;
	public SoldierLine soldierLine;
	public boolean attacking = false;
	public MapReadyTracker attackEffect;

	// 最后一项用于道具
	public String[] bottomLineNames = new String[] {
			"soldier_line_bottom_red",
			"soldier_line_bottom_red",
			"soldier_line_bottom_yellow",
			"soldier_line_bottom_blue",
			"soldier_line_bottom_yellow",
			"soldier_line_bottom_red",
			"soldier_line_bottom_white"
	};

	// 最后一项用于道具
	public String[] imagePrefixes = new String[] {
			"soldier_",
			"soldier_",
			"truck_",
			"plane_",
			"jeep_",
			"soldier_",
			"soldier_line_icon_x"
	};

	/**
	 * ox/oy and dx/dy are the route's start and end; the stored position has the clipping offsets
	 * subtracted, and draw adds its offsets back. The endpoints must differ and remainingSeconds
	 * must be positive, otherwise the direction or speed divides by zero.
	 */
	public MarchingUnit(SoldierLine soldierLine, ExpeditionInfo unit, float ox, float oy,
						float dx, float dy, int clippingX, int clippingY) {

		this.soldierLine = soldierLine;
		unitData = unit;
		stepTime = unit.totalSeconds + 1;
		posX = ox - clippingX;
		posY = oy - clippingY;
		totalLength = (float) Math.hypot(dx - ox, dy - oy);
		dirX = (dx - ox) / totalLength;  // 速度更新需要用到dx
		dirY = (dy - oy) / totalLength;	 // 速度更新需要用到dy

		/*
		 * 取得进度信息，通过进度信息更新位置坐标
		 */
		travelled = totalLength * (stepTime - unit.remainingSeconds - 1) / stepTime;
		// travelled is the elapsed share of the route: with totalSeconds 9, remainingSeconds 4 and
		// a route 100 long, stepTime is 10 and travelled is 100*(10-4-1)/10 = 50, so the unit
		// starts halfway.
		posX += (dx - ox) * travelled / totalLength;
		posY += (dy - oy) * travelled / totalLength;

		/*
		 * 刷新速度
		 */
		speed = (totalLength - travelled) / (unit.remainingSeconds * 1000);
		// In that example speed spreads the remaining 50 over 4000 milliseconds, giving 0.0125;
		// velocity is that speed along the unit direction.
		velocityX = speed * dirX;
		velocityY = speed * dirY;

		assets = GameActivity.instance.getAssets();
		loadFrames();
	}

	/**
	 * 前进一步
	 */
	public void advance() {
		++frameIndex;
		// frameIndex runs to twice the frame count, so after the >> 1 in draw each frame is shown
		// for two steps.
		if (frameIndex >= frames[0].length * 2) {
			frameIndex = 0;
		}

		// 调整速度
		velocityX *= (float) GameActivity.instance.sceneHolder.getMapView().zoom;
		velocityY *= (float) GameActivity.instance.sceneHolder.getMapView().zoom;

		// 前进
		posX = posX + velocityX;
		posY = posY + velocityY;

		// 恢复速度
		velocityX /= GameActivity.instance.sceneHolder.getMapView().zoom;
		velocityY /= (float) GameActivity.instance.sceneHolder.getMapView().zoom;
	}

	/**
	 * 绘制单元
	 */
	public void draw(Canvas canvas, Paint painter, int offsetX, int offsetY) {
		// Skips drawing when the centre is more than one image size left of or above the screen,
		// or more than one cell past its right or bottom edge.
		if (!(posX + offsetX >= -image.getWidth()
				&& posX + offsetX <= ScreenScale.screenLongSide + ScreenScale.cellWidth
				&& posY + offsetY >= -image.getHeight()
				&& posY + offsetY <= ScreenScale.screenShortSide + ScreenScale.cellHeight)) {
			return;
		}

		canvas.drawBitmap(image, posX + offsetX - (image.getWidth() >> 1), posY + offsetY
				- (image.getHeight() >> 1), painter);

		// leastY ends as the topmost sprite top, where the attack effect is anchored.
		float leastY = Integer.MAX_VALUE;
		float tempPosY = 0;

		if (frames.length != 1) {
			for (int i = 0; i < frames.length; i++) {
				// Troops 0 to 3 form staggered pairs: with 20×30 frames, troop 0 lands at
				// x−20,y−30, troop 1 at x−20,y−15, troop 2 at x,y−30 and troop 3 at x,y−15.
				if (i != 4) {
					tempPosY = posY
							+ offsetY
							- frames[i][frameIndex >> 1].getHeight()
							+ (i % 2 == 0 ? (frames[i][frameIndex >> 1].getHeight() >> 1) * 0
									: (frames[i][frameIndex >> 1].getHeight() >> 1) * 1);

					canvas.drawBitmap(frames[i][frameIndex >> 1], posX + offsetX
							- (frames[i][frameIndex >> 1].getWidth() >> 1) * ((i % 2 == 0) ? 0 : 1)
							+ (frames[i][frameIndex >> 1].getWidth() >> 1) * i
							- frames[i][frameIndex >> 1].getWidth(), tempPosY, painter);
				} else {
					// Troop 4 uses the first row's frame, centred horizontally and raised two
					// thirds of its height.
					tempPosY = posY + offsetY - frames[0][frameIndex >> 1].getHeight() * 2 / 3;

					canvas.drawBitmap(frames[0][frameIndex >> 1], posX + offsetX
							- (frames[0][frameIndex >> 1].getWidth() >> 1), tempPosY, painter);
				}
				if (tempPosY < leastY) {
					leastY = tempPosY;
				}
			}
		} else {
			// A troopCount of -1 marks an item, which has only the single static frame set by
			// loadFrames.
			if (unitData.troopCount == -1) {
				tempPosY = posY + offsetY - frames[0][0].getHeight();

				canvas
						.drawBitmap(frames[0][0], posX + offsetX - (frames[0][0].getWidth() >> 1),
								tempPosY, painter);
			} else {
				tempPosY = posY + offsetY - frames[0][frameIndex >> 1].getHeight();

				canvas.drawBitmap(frames[0][frameIndex >> 1], posX + offsetX
						- (frames[0][frameIndex >> 1].getWidth() >> 1), tempPosY, painter);
			}

			if (tempPosY < leastY) {
				leastY = tempPosY;
			}
		}

		if (attacking) {
			// The checkReady result becomes the new attacking value, so the effect stops once that
			// call returns false.
			this.setAttacking(
					attackEffect.checkReady(
							GameActivity.instance, canvas, painter,
							(int) (posX + offsetX), (int) leastY));
		}
	}

	/**
	 * 获取坐标
	 */
	public float getX() {
		return posX;
	}

	/**
	 * 获取坐标
	 */
	public float getY() {
		return posY;
	}

	/**
	 * 加载帧
	 */
	public void loadFrames() {
		// Needs soldierLine set, since frame names include its direction.
		int length;

		// 道具只用单帧图像
		if (unitData.troopCount == -1) {
			image = ImageLoader.loadImageFile(bottomLineNames[6], SpriteType.map);
			frames = new Bitmap[1][1];
			frames[0][0] = ImageLoader.loadImageFile(imagePrefixes[6], SpriteType.map);
			return;
		}

		image = ImageLoader.loadImageFile(bottomLineNames[unitData.troopType], SpriteType.map);

		/*
		 * 根据进攻梯队的兵种确定帧的数目
		 */

		switch (unitData.troopType) {
			case 0:
			case 1:
				length = 8;
				break;
			case 2:
				length = 2;
				break;
			case 3:
				length = 16;
				break;
			case 4:
				length = 2;
				break;
			case 5:
				length = 8;
				break;
			default:
				length = 1;
				break;
		}

		frames = new Bitmap[unitData.troopCount][length];

		for (int i = 0; i < frames.length; i++) {
			for (int j = 0; j < length; j++) {
				// Names join prefix, direction and frame number; for example "soldier_" with
				// direction 2 gives soldier_2_0 through soldier_2_7.
				if (unitData.troopType != 3) {
					frames[i][j] = ImageLoader.loadImageFile(imagePrefixes[unitData.troopType]
							+ soldierLine.getDirection() + "_" + j, SpriteType.map);
				} else {
					// Type 3 repeats three images in blocks of four: frames 0–3 and 8–11 use _0,
					// frames 4–7 use _1, and frames 12–15 use _2.
					if (j < 4) {
						frames[i][j] = ImageLoader.loadImageFile(imagePrefixes[unitData.troopType]
								+ soldierLine.getDirection() + "_" + 0, SpriteType.map);
					} else {
						if (j >= 4 && j < 8) {
							frames[i][j] = ImageLoader.loadImageFile(imagePrefixes[unitData.troopType]
									+ soldierLine.getDirection() + "_" + 1, SpriteType.map);
						} else {
							if (j >= 8 && j < 12) {
								frames[i][j] = ImageLoader.loadImageFile(imagePrefixes[unitData.troopType]
										+ soldierLine.getDirection() + "_" + 0, SpriteType.map);
							} else {
								if (j >= 12 && j < 16) {
									frames[i][j] = ImageLoader.loadImageFile(imagePrefixes[unitData.troopType]
											+ soldierLine.getDirection() + "_" + 2, SpriteType.map);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 判定点击
	 *
	 * @param moveX 校正-X
	 * @param moveY 校正-Y
	 */
	public boolean hitTest(int anchorX, int anchorY, int moveX, int moveY, float scale) {
		// The box runs from half the base width left of the position to a full width right, and
		// from twice its height above to half below, so it covers the troops drawn above; it is
		// shifted by moveX/moveY before scaling.
		if (anchorX >= (posX - (image.getWidth() >> 1) + moveX) * scale
				&& anchorX <= (posX + image.getWidth() + moveX) * scale
				&& anchorY >= (posY - image.getHeight() * 2 + moveY) * scale
				&& anchorY <= (posY + (image.getHeight() >> 1) + moveY) * scale) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isAttacking()
	{
		return this.attacking;
	}

	/**
	 * Centres the map on the unit, caches the dialog in MapView.cityCache under the expedition id,
	 * then shows it.
	 */
	public void register()
	{
		// 地图移到该单位的位置
		GameActivity.instance.getSceneHolder().getMapView().dragTo(posX, posY);

		// 打开出征信息窗口
		ExpeditionInfoDialog dialog = new ExpeditionInfoDialog(this.unitData, soldierLine, this);

		MapView.cityCache.put(this.unitData.id, dialog);

		GameActivity.instance.windowManager.showWindow(dialog);
	}

	public void setAttacking(boolean value)
	{
		// Only a real change acts. Each change, on or off, restarts the effect tracker, which is
		// created on first use, and plays the attack sound.
		if (this.attacking == value) {
			return;
		}

		if (this.attackEffect == null) {
			this.attackEffect = new MapReadyTracker();
		} else {
			this.attackEffect.reset();
		}

		SoundManager.getInstance().playSound(R.raw.battle_attack);

		this.attacking = value;
	}
}
