/*
 * Abstract scene that shows a scrollable, pinch-zoomable map of building sprites with a popup
 * build menu. initLayout asks the subclass for resources, picks a scale so the map covers the
 * screen plus one cell, computes pan bounds and clamps the translation into them. Each draw first
 * folds pinch zoom (held in zoomMatrix) into scale, margins and bounds, scales the canvas about
 * centerX/centerY, copies the translation into renderX/renderY, then paints subclass content and
 * the tiles in layered passes. On API levels 26, 27 and 29 the content and base tile layer go
 * through a full-map cached bitmap. The tiles array must exist (createTiles) before tick, onTap or
 * drawing, which index it up to getTileCount().
 */
package app.battle.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.view.MotionEvent;

import app.game.action.Logger;
import app.game.action.ScreenScale;
import app.game.action.SoundManager;
import app.net.packet.map.BuildingItem;
import app.scene.Scene;
import app.tutorial.step.NewbieGuideView;
import app.game.client.input.gesture.GestureHandler;
import app.game.client.input.gesture.ScaleGesture;

import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BattleMapView implements Scene {

	// 게임 스케일
	public float scale = 1f;
	/**
	 * Raw fit scale from fitToScreen before it is raised to 1; it is the lower zoom limit.
	 */
	public float minScale;
	/**
	 * minX..maxX and minY..maxY are pan bounds in map units from updateBounds; every translation
	 * write is clamped into them.
	 */
	public int minX;
	public int minY;
	public int maxX;
	public int maxY;
	/**
	 * Shift caused by scaling the canvas about the center point; see updateMargins.
	 */
	public int marginX;
	public int marginY;
	public int centerX;
	public int centerY;
	public int translateX;
	public int translateY;
	/**
	 * Per-frame copy of the translation used as the drawing offset by every pass in drawScene.
	 */
	public int renderX;
	public int renderY;
	public int mapWidth;
	public int mapHeight;

	/**
	 * fitMatrix holds the base fit scale, zoomMatrix accumulates pinch scaling, and combinedMatrix
	 * is fit followed by zoom.
	 */
	public Matrix fitMatrix = new Matrix();
	public Matrix zoomMatrix = new Matrix();
	public final Matrix combinedMatrix = new Matrix();
	public final float[] matrixValues = new float[9];
	public final float[] zoomValues = new float[9];

	/**
	 * Full-map offscreen buffer, used by drawScene on API levels 26, 27 and 29 and repainted
	 * whenever cacheDirty is set.
	 */
	public Canvas cacheCanvas;
	public Bitmap cacheBitmap;
	public boolean cacheDirty;

	// 건물 요소
	public BuildingSprite[] tiles;
	public BuildMenu popupMenu;
	public BuildingSprite selectedTile;
	public boolean visible = false;

	public List<AnimationListener> markers = new ArrayList<AnimationListener>();

	public int anchorX = 0;
	public int anchorY = 0;
	public final GestureHandler gestureHandler = new GestureHandler(this);

	/**
	 * Checks min before max, so if min exceeded max a low value would get min; updateBounds pulls
	 * min down to max so this case does not arise there.
	 */
	public static final int clamp(int value, int min, int max) {
		if (value < min) {
			return min;
		}
		return value > max ? max : value;
	}

	public BattleMapView() {
		int apiLevel = Build.VERSION.SDK_INT;

		// Start with no cache and marked dirty so the first drawScene on these API levels builds
		// it.
		if(apiLevel==26||apiLevel==27||apiLevel==29){
			cacheCanvas = null;
			cacheBitmap = null;
			cacheDirty = true;
		}
	}

	public abstract int getTileCount();

	public void dismissPopup() {
		if (popupMenu != null) {
			popupMenu.update();
		}
	}

	public abstract void loadResources();

	/**
	 * Order matters: fitToScreen divides by mapWidth and mapHeight, updateBounds needs the scale
	 * and margins fitToScreen sets, and setTranslation clamps into the new bounds.
	 */
	public void initLayout() {
		loadResources();
		fitToScreen();
		updateBounds();
		setTranslation(0, 0);
	}

	/**
	 * xPositions and yPositions must each hold at least count entries.
	 */
	public final void createTiles(int count, int[] xPositions, int[] yPositions,
			int type) {
		tiles = new BuildingSprite[count];

		for (int i = 0; i < count; i++) {
			tiles[i] = new BuildingSprite(this, xPositions[i], yPositions[i],
					type);
		}
	}

	/**
	 * Each item's level is the index of the tile it binds to, so it must lie in 0..tiles.length-1;
	 * findTile writes that index back into level.
	 */
	public final void loadTileData(ArrayList<BuildingItem> buildings) {
		if (buildings == null) {
			return;
		}

		int buildingCount = buildings.size();

		for (int i = 0; i < buildingCount; i++) {
			Logger.logDebug("Building", "--------------init--------------- " );
			BuildingItem building = buildings.get(i);
			int slot = building.level;

			 tiles[slot].bindBuildingData(building);
		}
	}

	/**
	 * Takes the larger axis ratio so the map covers both dimensions. Example: (1280+64)/2688 = 0.5
	 * and (720+36)/1260 = 0.6 gives minScale 0.6 while scale starts at 1.0, since the start scale
	 * is never below 1.
	 */
	public final void fitToScreen() {
		float scaleX = (ScreenScale.screenLongSide + ScreenScale.cellWidth) / (float) (mapWidth);
		float scaleY = (ScreenScale.screenShortSide + ScreenScale.cellHeight) / (float) (mapHeight);
		float baseScale = scaleX > scaleY ? scaleX : scaleY;
		minScale = baseScale;

		if (baseScale < 1.0F) {
			baseScale = 1.0F;
		}

		scale = baseScale;
		centerX = (ScreenScale.screenLongSide + ScreenScale.cellWidth) / 2;
		centerY = (ScreenScale.screenShortSide + ScreenScale.cellHeight) / 2;
		fitMatrix.setScale(baseScale, baseScale);
		// Resetting both matrices discards any earlier pinch zoom.
		zoomMatrix.set(fitMatrix);
		combinedMatrix.set(fitMatrix);
		updateMargins();
	}

	/**
	 * Adds the distance from the screen center to (dx, dy) to the translation. Example: half width
	 * 672 and dx 800 lower translateX by 128 before clamping.
	 */
	public void panBy(int dx, int dy) {
		int offsetX = (ScreenScale.screenLongSide + ScreenScale.cellWidth) / 2 - dx;
		int offsetY = (ScreenScale.screenShortSide + ScreenScale.cellHeight) / 2 - dy;
		translateX = clamp(translateX + offsetX, minX, maxX);
		translateY = clamp(translateY + offsetY, minY, maxY);
	}

	public void centerOnTile(BuildingSprite tile) {
		if (tile != null) {
			panBy(tile.toScreenX(renderX), tile.toScreenY(renderY));
		}
	}

	/**
	 * Assumes tiles is non-null; all view state returns to the fitted, untranslated layout.
	 */
	public void resetView() {
		renderX = 0;
		renderY = 0;
		translateX = 0;
		translateY = 0;
		fitToScreen();
		updateBounds();
		setTranslation(0, 0);
		int tileCount = tiles.length;

		for (int i = 0; i < tileCount; i++) {
			tiles[i].reset();
		}
	}

	/**
	 * The visible span in map units is (screen + cell) / scale, so minX is the translation that
	 * brings the right map edge to the screen edge. Example: scale 1, margin 0, span 1344, map
	 * 2688 gives minX -1344 and maxX 0.
	 */
	public void updateBounds() {
		// 화면 이동 가능한 끝점 위치를 계산
		float scaleW = ((ScreenScale.screenLongSide + ScreenScale.cellWidth) / scale);
		minX = (int) (scaleW - mapWidth);
		minX -= marginX / scale;
		float scaleH = ((ScreenScale.screenShortSide + ScreenScale.cellHeight) / scale);
		minY = (int) (scaleH - mapHeight);
		minY -= marginY / scale;
		maxX = (int) ((0 - marginX) / scale);
		maxY = (int) ((0 - marginY) / scale);

		// A map narrower than the view makes minX exceed maxX; collapsing the range pins the map
		// at maxX.
		if (minX > maxX) {
			minX = maxX;
		}

		if (minY > maxY) {
			minY = maxY;
		}
	}

	/**
	 * canvas.scale about centerX moves a point x to scale*x + centerX*(1-scale); this is that
	 * shift. Example: centerX 672 at scale 1.5 gives -336.
	 */
	public final void updateMargins() {
		marginX = (int) (centerX * (1.0F - scale));
		marginY = (int) (centerY * (1.0F - scale));
	}

	/**
	 * 비율 갱신값이 적용
	 */
	public final void updateScale() {
		// MSCALE_X of fit followed by zoom is the total requested scale, and changes go through
		// the same clamp onScale uses.
		combinedMatrix.set(fitMatrix);
		combinedMatrix.postConcat(zoomMatrix);
		combinedMatrix.getValues(matrixValues);
		float newScale = matrixValues[Matrix.MSCALE_X];

		if (scale != newScale) {
			float resolvedScale = minScale;

			// Above 1.5 the limits would conflict, so the scale stays fixed at minScale.
			if (minScale <= 1.5F) {
				resolvedScale = clampZoom(newScale);
			}

			scale = resolvedScale;
			updateMargins();
			updateBounds();
			// Re-clamps the current translation because the bounds just moved.
			setTranslation(translateX, translateY);
		}
	}

	/**
	 * Called once per draw so all passes in a frame share one offset even if scroll events change
	 * the translation mid-frame.
	 */
	public final void snapshotPosition() {
		renderX = translateX;
		renderY = translateY;
	}

	public void showPopup(BuildingSprite building, int buildingType) {
		popupMenu = new BuildMenu(this, building, buildingType);
		popupMenu.refresh();
	}

	public final void setTranslation(int x, int y) {
		translateX = clamp(x, minX, maxX);
		translateY = clamp(y, minY, maxY);
	}

	/**
	 * Target is the current scale times the gesture factor, clamped like updateScale. If it
	 * differs from the zoom matrix's own scale, the focus becomes the scaling center and
	 * zoomMatrix is post-scaled by target/current. Example: scale 1.0, factor 1.2 gives a 1.2
	 * post-scale. The change takes effect on the next draw via updateScale.
	 */
	@Override
	public boolean onScale(ScaleGesture detector) {
		float focusX = detector.getFocusX();
		float focusY = detector.getFocusY();
		float targetScale = this.scale * detector.getScaleFactor();

		if (minScale <= 1.5F) {
			targetScale = clampZoom(targetScale);
		} else {
			targetScale = minScale;
		}
		if (targetScale != getZoomScale()) {
			centerX = (int) focusX;
			centerY = (int) focusY;
			float factor = targetScale / getScale();
			zoomMatrix.postScale(factor, factor, focusX, focusY);
		}
		return false;
	}


	@Override
	public boolean onScaleBegin(ScaleGesture detector) {
		return false;
	}

	/**
	 * Example with minScale 0.6: 0.4 gives 0.6 and 2.0 gives 1.5. The 1.5 cap is applied last, so
	 * it wins if minScale exceeds it.
	 */
	private float clampZoom(float targetScale) {
		float resolvedScale = targetScale;

		if (resolvedScale < minScale) {
			resolvedScale = minScale;
		}

		if (resolvedScale > 1.5F) {
			resolvedScale = 1.5F;
		}

		return resolvedScale;
	}

	@Override
	public void onPointerDown(int x, int y) {

	}

	@Override
	public void onEnter() {

	}

	@Override
	public void onExit() {
		// tiles and its entries may be null here, so each is checked before its bitmap is
		// released.
		if (popupMenu != null) {
			popupMenu.stop();
		}

		if ((tiles != null) && (tiles.length > 0)) {
			for (int i = 0; i < tiles.length; i++) {
				if (tiles[i] != null) {
					tiles[i].releaseBitmap();
				}
			}
		}
	}

	@Override
	public void onScaleEnd(ScaleGesture detector) {

	}

	@Override
	public void updateEveryFrame() {
		// Each call marks the cache stale, so the next drawScene repaints it on the cached API
		// levels.
		markCacheDirty();
	}

	@Override
	public void onScroll(int dx, int dy) {
		// Scrolling is ignored while the newbie guide is active; deltas are added to the
		// translation and clamped.
		if (!NewbieGuideView.isGuideActive()) {
			setTranslation(translateX + dx, translateY + dy);
		}
	}

	@Override
	public void tick() {
		int buildingCount = getTileCount();

		for (int i = 0; i < buildingCount; i++) {
			BuildingSprite building = tiles[i];
			building.update();
		}
	}

	@Override
	public void onTap(int x, int y) {
		// The popup gets the tap first. If it consumes the tap, a click sound plays and tiles are
		// skipped; either way the popup is updated.
		if (popupMenu != null) {
			if (popupMenu.onTouch(x, y)) {
				SoundManager.getInstance().playSound(R.raw.button_sound_circle);
				popupMenu.update();
				return;
			} else {
				popupMenu.update();
			}
		}

		int buildingCount = getTileCount();

		// The lowest-index tile whose hit test passes wins, and its index is passed to
		// applyAction.
		for (int i = 0; i < buildingCount; i++) {
			BuildingSprite tile = tiles[i];

			if (tile.hitTest(x, y)) {
				selectedTile = tiles[i];
				selectedTile.applyAction(i);
				break;
			}
		}
	}

	@Override
	public void onPointerUp(int x, int y) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureHandler.onTouchEvent(event);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		System.currentTimeMillis();

		// Scale, margins and bounds must be current before the canvas is scaled with them.
		updateScale();

		float drawScale = scale;
		canvas.scale(drawScale, drawScale, centerX, centerY);

		System.currentTimeMillis();

		snapshotPosition();

		drawScene(canvas, paint);
		System.currentTimeMillis();
	}

	public abstract void drawContent(Canvas canvas, int offsetX,
			int offsetY, Paint paint);

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	/**
	 * Nothing is drawn while visible is false. Every pass runs over all tiles before the next
	 * begins, so names and labels of any tile sit above every tile's sprite, and the popup is
	 * drawn last on top.
	 */
	public final void drawScene(Canvas canvas, Paint paint) {
		if (!visible) {
			return;
		}

		int apiLevel = Build.VERSION.SDK_INT;

		// The cache is drawn at origin 0,0 in full-map coordinates and then blitted at the render
		// offset, so panning alone does not repaint it.
		if(apiLevel==26||apiLevel==27||apiLevel==29){
			ensureCache();
			if (cacheDirty) {
				drawContent(cacheCanvas, 0, 0, paint);
				int buildingCount = getTileCount();
				for (int i = 0; i < buildingCount; i++) {
					BuildingSprite building = tiles[i];
					building.draw(cacheCanvas, paint, 0, 0, true);
				}
				cacheDirty = false;
			}
			canvas.drawBitmap(cacheBitmap, renderX, renderY, paint);
		} else {
			drawContent(canvas, renderX, renderY, paint);
		}

		int buildingCount = getTileCount();

		for (int i = 0; i < buildingCount; i++) {
			BuildingSprite building = tiles[i];
			building.draw(canvas, paint, renderX, renderY, false);
		}

		for (int i = 0; i < buildingCount; i++) {
			tiles[i].drawFirstName(canvas, paint, 0);
		}

		for (int i = 0; i < buildingCount; i++) {
			// Labels are shown when the building status is not 4 and the map is at scale 1 or
			// more.
			tiles[i].setVisible(tiles[i].buildingData.status != 4 && scale >= 1.0f);
			tiles[i].drawNameLabel(canvas);
		}

		for (int i = 0; i < buildingCount; i++) {
			BuildingSprite building = tiles[i];
			building.drawLabels(canvas, renderX, renderY);
		}

		if (popupMenu != null) {
			popupMenu.draw(canvas, renderX, renderY);
		}
	}

	public void markCacheDirty() {
		int apiLevel = Build.VERSION.SDK_INT;

		if(apiLevel==26||apiLevel==27||apiLevel==29){
			cacheDirty = true;
		}
	}

	/**
	 * Rebuilt when missing or when the map size changes, with the old bitmap recycled first.
	 * ARGB_8888 uses 4 bytes per pixel, so a 2688x1512 map needs about 16 MB.
	 */
	private void ensureCache() {
		if (cacheCanvas == null || cacheCanvas.getWidth() != mapWidth
				|| cacheCanvas.getHeight() != mapHeight) {
			if (cacheBitmap != null) {
				cacheBitmap.recycle();
				cacheBitmap = null;
			}

			cacheBitmap = Bitmap.createBitmap(mapWidth, mapHeight,
					Bitmap.Config.ARGB_8888);
			cacheBitmap.eraseColor(android.R.color.transparent);
			cacheCanvas = new Canvas(cacheBitmap);
		}
	}

	/**
	 * Scans tiles in index order and returns null if none match. Type 0 matches only with criteria
	 * 0 and status 0. Criteria 1–4 stop at the first match. Criteria 5 and 6 scan everything and
	 * keep the highest x, with ties keeping the earlier tile. The chosen tile's level is
	 * overwritten with its index, the slot loadTileData reads.
	 */
	public BuildingSprite findTile(int type, int criteria) {
		BuildingSprite result = null;
		int tileCount = tiles.length;

		for (int i = 0; i < tileCount; i++) {
			boolean match = false;
			BuildingItem building = tiles[i].buildingData;

			if (building.type == type) {
				if (type == 0) {
					match = (criteria==0)&&(building.status == 0);
				} else if (criteria == 1) {
					match = (building.status == 0) && (building.x <= 1);
				} else if (criteria == 2) {
					match = (building.status == 1) && (building.x <= 2);
				} else if (criteria == 3) {
					match = (building.status == 0) || (building.status == 1);
				} else if (criteria == 4) {
					match = building.status == 0;
				} else if (criteria == 5) {
					boolean canStart = (building.status == 0) || (building.status == 1);

					if (canStart && (result == null || result.buildingData.x < building.x)) {
						result = tiles[i];
						result.buildingData.level = i;
					}
				} else if (criteria == 6) {
					boolean isRunning = (building.status == 0)
							|| ((building.status == 1) && (building.x >= 1));

					if (isRunning && (result == null || result.buildingData.x < building.x)) {
						result = tiles[i];
						result.buildingData.level = i;
					}
				}
			}

			if (match) {
				result = tiles[i];
				result.buildingData.level = i;
				break;
			}
		}

		return result;
	}

	/**
	 * Counts tiles of the given type whose x is at least 1.
	 */
	public int countTiles(int type) {
		int count = 0;

		for (BuildingSprite tile : tiles) {
			BuildingItem building = tile.buildingData;

			if ((building.type == type) && (building.x >= 1)) {
				count++;
			}
		}

		return count;
	}

	public BuildMenu getPopupMenu() {
		return popupMenu;
	}

	public float getScale() {
		return scale;
	}

	public int getCenterX() {
		return centerX;
	}

	public int getCenterY() {
		return centerY;
	}

	public int getTranslateX() {
		return translateX;
	}

	public int getTranslateY() {
		return translateY;
	}

	/**
	 * Returns the scale of the pinch matrix alone, without the fit scale.
	 */
	public final float getZoomScale() {
		zoomMatrix.getValues(zoomValues);
		return zoomValues[Matrix.MSCALE_X];
	}
}
