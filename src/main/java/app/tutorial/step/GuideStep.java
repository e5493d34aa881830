/*
 * Holds the shared state and helpers of a tutorial step: the rectangle to highlight, its centre,
 * the arrow position, the text and hint resources, and the step counter. Subclasses answer
 * checkStep by locating a view or a map popup button through locateView, setCenterRect or setRect,
 * and then calling placeArrow. advance runs the current step's onStep, increments the counter and
 * lets updateHint prepare the step being entered. placeArrow reads the centre that the locate
 * helpers write, so a locate call must come first.
 */
package app.tutorial.step;

import android.graphics.Rect;
import android.view.View;

import com.belleria.war2victory.activity.GameActivity;

import app.battle.map.BuildMenu;
import app.battle.map.BuildingSprite;
import app.ui.dialog.WindowFrame;

public abstract class GuideStep {
	/**
	 * Top-left of the arrow, derived by placeArrow from targetX and targetY.
	 */
	public int arrowX;
	public int arrowY;
	/**
	 * Highlight rectangle in window coordinates; one instance is reused and overwritten by every
	 * locate call.
	 */
	public Rect bounds;
	/**
	 * Centre of bounds, written together with it.
	 */
	public int targetX;
	public int targetY;
	public int textRes;
	public int hintRes;
	/**
	 * step starts at 0 and counts up to maxStep + 1, the value at which the guide is marked
	 * finished.
	 */
	public int guideId, step, maxStep;
	/**
	 * Window manager taken from GameActivity at construction.
	 */
	public WindowFrame screen;
	public boolean enabled;
	public boolean completed;
	public boolean finished;

	public GuideStep(int guideId) {
		enabled = true;
		this.guideId = guideId;

		screen = GameActivity.instance.windowManager;
		bounds = new Rect();
	}

	public boolean isCompleted() {
		return completed;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setTiming(byte totalDelay, byte repeatDelay) {

	}

	/**
	 * onStep sees the step just completed, and updateHint sees the one being entered. With maxStep
	 * 2, the first call runs onStep(0), moves to 1 and prepares its hint. The third call runs
	 * onStep(2), moves to 3 and sets finished. Later calls do nothing.
	 */
	public void advance() {
		if (!finished) {
			onStep();
			step++;
			updateHint();
			if (step > maxStep) {
				finished = true;
			}
		}
	}

	public abstract void onStep();

	/**
	 * Jumps past the last step without running any onStep.
	 */
	public void skip() {
		step = maxStep + 1;
		finished = true;
	}

	public int getGuideId() {
		return guideId;
	}

	public BuildMenu getMapLayer() {
		return GameActivity.instance.getSceneHolder().getCityMap().getPopupMenu();
	}

	public Rect getTargetRect(int type) {
		return GameActivity.instance.getSceneHolder().getCityMap().getPopupMenu().getButtonBounds(type);
	}

	public int getMaxStep() {
		return maxStep;
	}

	public void clearSelection() {
		GameActivity.instance.getSceneHolder().getCityMap().dismissPopup();
	}

	public void highlightUnit(BuildingSprite u) {
		// Width and height are scaled by the scene scale; the hit-area left and top plus half of
		// each give the centre.
		int w = (int) (u.getWidth() * u.getScene().getScale());
		int h = (int) (u.getHeight() * u.getScene().getScale());
		clearSelection();
		if (setCenterRect(u.getHitLeft() + w / 2, u.getHitTop() + h / 2, w, h)) {
			placeArrow(2);
		}
	}

	public void highlightCity(BuildingSprite u, int type) {
		// Opens the map popup for the building, then takes the bounds of the popup button of the
		// given type.
		focusUnit(u);

		Rect bounds = getTargetRect(type);
		if (setRect(bounds.left, bounds.top, bounds.width(), bounds.height())) {
			placeArrow(2);
		}
	}

	public abstract void updateHint();

	public void selectUnit(BuildingSprite u) {
		GameActivity.instance.getSceneHolder().getCityMap().centerOnTile(u);
	}

	public void focusUnit(BuildingSprite u) {
		GameActivity.instance.getSceneHolder().getCityMap().showPopup(u, u.computeActionType());
	}

	/**
	 * Ends the step at once through skip and then runs onEnd.
	 */
	public void start() {
		skip();
		onEnd();
	}

	public abstract void onEnd();

	/**
	 * @return the current step once its target is located, 0 while it is not ready
	 */
	public abstract int checkStep();

	/**
	 * Returns false for a null view, a view of zero size, or one whose window position is negative
	 * on either axis. Otherwise it fills bounds and the centre. For example, an 80x40 view at
	 * (100,200) gives bounds (100,200)-(180,240) and centre (140,220).
	 */
	public boolean locateView(View v) {
		if (v == null) {
			return false;
		}
		int w = v.getWidth();
		int h = v.getHeight();
		if (w <= 0 || h <= 0) {
			return false;
		}

		// Tip views are raised before the position check, so they are raised even when the view is
		// then rejected.
		if (step > 0) {
			NewbieGuideView.getInstance().raiseTipViews();
		}
		int[] location = new int[2];
		v.getLocationInWindow(location);
		if (location[0] < 0 || location[1] < 0) {
			return false;
		}
		bounds.left = location[0];
		bounds.top = location[1];
		bounds.right = location[0] + w;
		bounds.bottom = location[1] + h;
		targetX = bounds.left + (bounds.width() >> 1);
		targetY = bounds.top + (bounds.height() >> 1);
		return true;
	}

	// Positions the arrow relative to the centre of the target
	public void placeArrow(int direction) {
		// For a centre of (600,300), direction 0 gives (400,120) and direction 3 gives (610,340).
		// Direction 4, like any value not listed, falls to the default, (90,120).
		switch (direction) {
			case 0:
				arrowX = targetX - 200;
				arrowY = targetY - 180;
				break;
			default:
				arrowX = targetX - 510;
				arrowY = targetY - 180;
				break;
			case 3:
				arrowX = targetX + 10;
				arrowY = targetY + 40;
				break;
			case 1:
				arrowX = targetX - 410;
				arrowY = targetY + 40;
				break;
			case 2:
				arrowX = targetX - 200;
				arrowY = targetY + 150;
				break;
		}
	}

	/**
	 * @return 高亮区域是否有效
	 */
	public boolean setCenterRect(int x, int y, int w, int h) {
		// Any zero or negative value rejects the rectangle and leaves bounds unchanged. Odd sizes
		// lose a pixel: a width of 81 gives a half of 40, so bounds ends up 80 wide.
		if (x > 0 && y > 0 && w > 0 && h > 0) {
			if (step > 0) {
				NewbieGuideView.getInstance().raiseTipViews();
			}

			targetX = x;
			targetY = y;
			int halfW = w >> 1, halfH = h >> 1;
			bounds.left = x - halfW;
			bounds.top = y - halfH;
			bounds.right = x + halfW;
			bounds.bottom = y + halfH;
			return true;
		}
		return false;
	}

	/**
	 * Never rejects its input and always returns true.
	 */
	public boolean setRect(int x, int y, int w, int h) {
		if (step > 0) {
			NewbieGuideView.getInstance().raiseTipViews();
		}

		bounds.left = x;
		bounds.top = y;
		bounds.right = x + w;
		bounds.bottom = y + h;
		targetX = x + (w >> 1);
		targetY = y + (h >> 1);
		return true;
	}
}
