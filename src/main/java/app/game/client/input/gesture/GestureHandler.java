/*
 * Turns one scene's raw touches into SceneListener calls. Every event first goes to a
 * ScaleGestureDetector, then a single-finger path decides between tap and drag. The scale
 * callbacks set the shared scaled flag, which blocks scrolling and the tap for the rest of that
 * touch. ACTION_DOWN clears scaled and dragging again, so each touch sequence starts fresh.
 */
package app.game.client.input.gesture;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import com.belleria.war2victory.activity.GameActivity;

import app.client.game.view.base.SceneListener;

/**
 * Turns a scene's touch events into SceneListener calls. A touch that moves less than the touch
 * slop and takes no second finger is a tap; a longer move is a drag.
 */
public class GestureHandler implements ScaleGestureDetector.OnScaleGestureListener {

	public final SceneListener listener;
	public final ScaleGestureDetector scaleDetector;
	public final ScaleGesture gesture;
	public final int touchSlop;
	public float downX, downY, lastX, lastY;
	public boolean dragging;
	public boolean scaled;

	public GestureHandler(SceneListener listener) {
		this.listener = listener;
		scaleDetector = new ScaleGestureDetector(GameActivity.instance, this);
		gesture = new ScaleGesture(scaleDetector);
		touchSlop = ViewConfiguration.get(GameActivity.instance).getScaledTouchSlop();
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Fed before the switch so that a pinch beginning on this event has already set scaled
		// when the move and up branches read it.
		scaleDetector.onTouchEvent(event);
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = x;
				downY = lastY = y;
				dragging = false;
				scaled = false;
				listener.onPointerDown((int) x, (int) y);
				break;
			case MotionEvent.ACTION_MOVE:
				if (scaled || event.getPointerCount() > 1) {
					break;
				}
				// Measured from the down point, not the last point, so small moves add up; e.g.
				// with a slop of 8, a finger going from x 100 to 109 starts a drag.
				if (!dragging && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
					dragging = true;
				}
				if (dragging) {
					// Deltas are taken from the previously reported point, so the listener gets
					// increments, not the total offset from the down point.
					listener.onScroll((int) (x - lastX), (int) (y - lastY));
					lastX = x;
					lastY = y;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (!dragging && !scaled) {
					listener.onTap((int) x, (int) y);
				}
				listener.onPointerUp((int) x, (int) y);
				break;
			// A cancelled touch only releases the pointer; it never produces a tap.
			case MotionEvent.ACTION_CANCEL:
				listener.onPointerUp((int) x, (int) y);
				break;
		}
		return true;
	}

	public boolean handleTouch(MotionEvent event) {
		return onTouchEvent(event);
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		scaled = true;
		return listener.onScaleBegin(gesture);
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		return listener.onScale(gesture);
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		listener.onScaleEnd(gesture);
	}
}
