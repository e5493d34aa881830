package app.game.client.input.gesture;

import android.view.ScaleGestureDetector;

/**
 * The two-finger scale in progress, as a SceneListener sees it.
 */
public class ScaleGesture {

	public final ScaleGestureDetector detector;

	public ScaleGesture(ScaleGestureDetector detector) {
		this.detector = detector;
	}

	public float getFocusX() {
		return detector.getFocusX();
	}

	public float getFocusY() {
		return detector.getFocusY();
	}

	/**
	 * The change since the last scale event, e.g. 1.1 when the fingers moved 10% apart.
	 */
	public float getScaleFactor() {
		return detector.getScaleFactor();
	}
}
