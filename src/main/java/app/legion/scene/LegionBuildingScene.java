/*
 * Shows a scrollable 954x768 scene that is scaled up on large screens, with a fixed row of city
 * buildings and one legion-building sprite per item in the cached 14011 response. onResume calls
 * register(), which sends requests 14010 and 14011 keyed by the value of the cached 14008
 * response. When 14011 completes, refresh() runs reset() and then buildSlots(). Touches pass
 * through the GestureHandler back into the pointer, tap and scroll callbacks, which divide screen
 * coordinates by the scale before hit-testing. A second-ticker observer takes 1000 ms off every
 * slot's progress timer on each notification.
 */
package app.legion.scene;

import app.game.client.input.gesture.GestureHandler;
import app.game.client.input.gesture.ScaleGesture;
import app.game.action.BitmapUtil;
import app.game.action.GameUtils;
import app.game.action.ScreenScale;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.packet.event.ItemSlotListResponse;
import app.net.packet.event.KindListResponse;
import app.net.packet.event.OptionalIntResponse;
import app.scene.Scene;
import app.tutorial.step.NewbieGuideView;
import app.timer.EventCodes;
import app.timer.SecondTicker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.belleria.war2victory.activity.GameActivity;

import java.util.Observable;
import java.util.Observer;

public class LegionBuildingScene implements Scene, ProtocolListener, Observer {
	public int minX;
	public int maxX;
	public int minY;
	public int maxY;
	public int scrollX;
	public int scrollY;
	public int offsetX;
	public int offsetY;
	public boolean active = false;
	public Bitmap background;
	public volatile CityBuilding[] buildings;
	public int buildingCount = 0;
	public volatile LegionBuilding[] slots;
	public volatile int slotCount = 0;
	public boolean scaled = false;
	public float scale = 1.0F;
	public volatile MapSprite selected;
	public final GestureHandler touchHandler;

	public LegionBuildingScene() {
		// Scale the 954x768 scene up when the screen is larger than it
		if (ScreenScale.screenLongSide + ScreenScale.cellWidth > 954
				|| ScreenScale.screenShortSide + ScreenScale.cellHeight > 768) {
			this.scaled = true;
			float longScale = (float) (ScreenScale.screenLongSide + ScreenScale.cellWidth) / 954.0F;
			float shortScale = (float) (ScreenScale.screenShortSide + ScreenScale.cellHeight) / 768.0F;
			// The larger ratio wins so the scaled scene covers both screen sides. With sums of
			// 1431 and 768, longScale is 1.5 and shortScale is 1.0, so scale becomes 1.5 and the
			// scene spans 1431x1152.
			if (longScale > shortScale) {
				this.scale = longScale;
			} else {
				this.scale = shortScale;
			}
		}

		this.touchHandler = new GestureHandler(this);
		SecondTicker.getInstance().registerObserver(EventCodes.LEGION_BUILDING_TICK, this);
		// computeBounds must run after scale is settled, because its scaled branch divides by it.
		this.computeBounds();
	}

	/**
	 * Returns min whenever value is below it, even if min exceeds max. For example, clamp(-200,
	 * -154, 0) gives -154.
	 */
	public static final int clamp(int value, int min, int max) {
		if (value < min)
			return min;
		if (value > max)
			return max;
		return value;
	}

	@Override
	public boolean onScaleBegin(ScaleGesture gesture) {
		return false;
	}

	@Override
	public boolean onScale(ScaleGesture gesture) {
		return false;
	}

	@Override
	public void onPointerDown(int x, int y) {
		// Divides screen coordinates into the unscaled scene space that hitTest uses. At scale
		// 1.5, a press at (300, 450) tests (200, 300).
		if (this.scaled) {
			x = (int) ((float) x / this.scale);
			y = (int) ((float) y / this.scale);
		}

		int mapX = x;
		int mapY = y;
		Object hit = null;

		// Buildings are tested before slots, and each loop stops at the first hit, so only the
		// entries visited up to the hit lose their highlight. Slots are scanned only when no
		// building matched.
		for (int i = 0; i < this.buildingCount; ++i) {
			this.buildings[i].setHighlighted(false);
			if (this.buildings[i].hitTest(mapX, mapY)) {
				hit = this.buildings[i];
				break;
			}
		}

		if (hit == null) {
			for (int i = 0; i < this.slotCount; ++i) {
				this.slots[i].setHighlighted(false);
				if (this.slots[i].hitTest(mapX, mapY)) {
					hit = this.slots[i];
					break;
				}
			}
		}

		// A press on empty space leaves the previous selection and its highlight as they were.
		if (hit == null) {
			return;
		}

		MapSprite sprite = (MapSprite) hit;
		this.selected = sprite;
		this.selected.setHighlighted(true);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		// Only completion of 14011, the slot list, rebuilds the sprites.
		int code = protocol.protocolId;
		if (code == 14011) {
			this.refresh();
		}
	}

	@Override
	public void tick() {
	}

	@Override
	public void onExit() {
		// Frees the background and the sprite images, then unregisters the per-second observer
		// that the constructor registered.
		this.active = false;
		GameUtils.recycleBitmap(this.background);
		this.background = null;
		int i;
		if (this.buildings != null) {
			for (i = 0; i < this.buildings.length; ++i) {
				this.buildings[i].releaseImage();
			}
		}

		if (this.slots != null) {
			for (i = 0; i < this.slots.length; ++i) {
				this.slots[i].releaseImage();
			}
		}

		SecondTicker.getInstance().unregisterObserver(EventCodes.LEGION_BUILDING_TICK);
	}

	@Override
	public void onScaleEnd(ScaleGesture gesture) {
	}

	@Override
	public int getType() {
		return 5;
	}

	@Override
	public void onEnter() {
		this.active = true;
		SecondTicker.getInstance().registerObserver(EventCodes.LEGION_BUILDING_ENTER_TICK, this);
	}

	@Override
	public void onScroll(int dx, int dy) {
		// Scrolling is frozen while NewbieGuideView reports an active guide, but the selection
		// highlight is cleared either way.
		if (!NewbieGuideView.isGuideActive()) {
			// Keeps the scroll inside [minX, 0] and [minY, 0]. With minX -154, scrolling by -50
			// from -120 stops at -154.
			this.scrollX = clamp(this.scrollX + dx, this.minX, this.maxX);
			this.scrollY = clamp(this.scrollY + dy, this.minY, this.maxY);
		}

		if (this.selected != null) {
			this.selected.setHighlighted(false);
		}

	}

	@Override
	public void updateEveryFrame() {
		if (this.slots != null) {
			for (int i = 0; i < this.slots.length; ++i) {
				if (this.slots[i] != null) {
					this.slots[i].updateProgress();
				}
			}
		}

	}

	@Override
	public void onTap(int x, int y) {
		// Uses the same scaling and the same building-before-slot order as onPointerDown, but
		// leaves highlights alone. The hit becomes the selection and is reset().
		if (this.scaled) {
			x = (int) ((float) x / this.scale);
			y = (int) ((float) y / this.scale);
		}

		int mapX = x;
		int mapY = y;
		Object hit = null;

		int i;
		for (i = 0; i < this.buildingCount; ++i) {
			if (this.buildings[i].hitTest(mapX, mapY)) {
				hit = this.buildings[i];
				break;
			}
		}

		if (hit == null) {
			for (i = 0; i < this.slotCount; ++i) {
				if (this.slots[i].hitTest(mapX, mapY)) {
					hit = this.slots[i];
					break;
				}
			}
		}

		if (hit != null) {
			this.selected = (MapSprite) hit;
			this.selected.reset();
		}
	}

	@Override
	public void onPointerUp(int x, int y) {
		int i;
		for (i = 0; i < this.buildingCount; ++i) {
			this.buildings[i].setHighlighted(false);
		}

		for (i = 0; i < this.slotCount; ++i) {
			this.slots[i].setHighlighted(false);
		}

	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		// Nothing is drawn until onEnter sets active. The canvas scale covers every later draw
		// call, so the layers are drawn in scene coordinates: background first, then buildings,
		// with slots on top.
		if (this.active) {
			if (this.scaled) {
				canvas.scale(this.scale, this.scale);
			}

			this.syncOffset();
			this.drawBackground(canvas, paint);
			this.drawBuildings(canvas, paint);
			this.drawSlots(canvas, paint);
		}
	}

	public void drawBackground(Canvas canvas, Paint paint) {
		// Loads the background lazily, and loads it again whenever BitmapUtil no longer reports
		// the held bitmap as alive.
		if (!BitmapUtil.isAlive(this.background)) {
			this.background = ImageLoader.loadAssetWithExt("lb_bg", SpriteType.legionbuilding, ".jpg");
		}

		canvas.drawBitmap(this.background, (float) this.offsetX, (float) this.offsetY, paint);
	}

	public void drawBuildings(Canvas canvas, Paint paint) {
		if (this.buildings != null) {
			for (int i = 0; i < this.buildingCount; ++i) {
				if (this.buildings[i] != null) {
					this.buildings[i].draw(canvas, paint, this.offsetX, this.offsetY);
				}
			}
		}
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
		this.register();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.touchHandler.onTouchEvent(event);
	}

	public void drawSlots(Canvas canvas, Paint paint) {
		if (this.slots != null) {
			for (int i = 0; i < this.slotCount; ++i) {
				if (this.slots[i] != null) {
					this.slots[i].draw(canvas, paint, this.offsetX, this.offsetY);
				}
			}
		}
	}

	/**
	 * Does the same as refresh(), but also switches to the start scene before hiding the loading
	 * indicator.
	 */
	public void rebuild() {
		this.reset();
		this.buildSlots();
		GameActivity.instance.showStartScene();
		GameActivity.instance.hideLoading();
	}

	public void buildSlots() {
		// The buildings are indexed from 0 to buildingCount-1, so reset() must already have set
		// buildingCount to 10.
		this.buildings = new CityBuilding[this.buildingCount];

		int i;
		for (i = 0; i < this.buildingCount; ++i) {
			this.buildings[i] = new CityBuilding(i);
		}

		// Builds one slot sprite per item of the cached 14011 response, in response order. An
		// empty item list leaves slotCount at 0.
		ItemSlotListResponse resp = (ItemSlotListResponse) GameData.getInstance().getProtocol(14011);
		int count = resp.items.size();
		LegionBuilding[] built = new LegionBuilding[count];

		for (i = 0; i < count; ++i) {
			built[i] = new LegionBuilding(resp.items.get(i));
		}

		// The new array is published before the new count. A loop bounded by slotCount then never
		// pairs the larger count with the old, shorter array.
		this.slots = built;
		this.slotCount = count;

	}

	public void computeBounds() {
		if (!this.scaled) {
			// Without scaling, minX is the negative overflow of the scene past the screen. A sum
			// of 800 gives 800 - 954 = -154, so the scene can slide left by up to 154 px. When
			// scaled to cover, as with 1431 / 1.5 - 954, the bound comes out near 0.
			this.minX = ScreenScale.screenLongSide + ScreenScale.cellWidth - 954;
			this.minY = ScreenScale.screenShortSide + ScreenScale.cellHeight - 768;
		} else {
			this.minX = (int) ((float) (ScreenScale.screenLongSide + ScreenScale.cellWidth) / this.scale - 954.0F);
			this.minY = (int) ((float) (ScreenScale.screenShortSide + ScreenScale.cellHeight) / this.scale - 768.0F);
		}

		// A maximum of 0 keeps the scene's top-left corner from moving right of or below the
		// screen origin.
		this.maxX = 0;
		this.maxY = 0;
	}

	public void register() {
		// The loading indicator shown here is hidden by refresh() once 14011 completes. This scene
		// is the listener for both requests.
		GameActivity.instance.showLoading();
		OptionalIntResponse resp = (OptionalIntResponse) GameData.getInstance().getProtocol(14008);
		KindListResponse req = (KindListResponse) GameData.getInstance().getProtocol(14010);
		req.setId(resp.getValue());
		ItemSlotListResponse param = (ItemSlotListResponse) GameData.getInstance().getProtocol(14011);
		param.setId(resp.getValue());
		GameData.getInstance().sendRequests(this, 14010, 14011);
	}

	public void reset() {
		this.buildingCount = 10;
		// reset() zeroes slotCount before buildSlots swaps in the new array, so loops bounded by
		// it see no slots during the rebuild.
		this.slotCount = 0;
		this.selected = null;
	}

	public final void syncOffset() {
		// Copies the scroll into the offsets once per frame, so the background and all sprites in
		// a frame share the same offset.
		this.offsetX = this.scrollX;
		this.offsetY = this.scrollY;
	}

	public void refresh() {
		this.reset();
		this.buildSlots();
		GameActivity.instance.hideLoading();
	}

	@Override
	public void update(Observable observable, Object data) {
		// Each notification takes one second, 1000 ms, off every slot's progress timer. A timer at
		// 3500 reaches 500 after three notifications.
		if (this.slots != null) {
			for (int i = 0; i < this.slots.length; ++i) {
				LegionBuilding item = this.slots[i];
				item.progressBar.timer -= 1000L;
			}
		}

	}
}
