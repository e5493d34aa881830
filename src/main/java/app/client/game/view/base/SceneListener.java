package app.client.game.view.base;

import app.game.client.input.gesture.ScaleGesture;

/**
 * Touch input a scene gets from its GestureHandler, in screen pixels: a finger down, a tap, a drag
 * by (dx, dy) since the last move, the finger up, and a two-finger scale.
 */
public interface SceneListener {

	void onPointerDown(int x, int y);

	void onTap(int x, int y);

	void onScroll(int dx, int dy);

	void onPointerUp(int x, int y);

	boolean onScaleBegin(ScaleGesture gesture);

	boolean onScale(ScaleGesture gesture);

	void onScaleEnd(ScaleGesture gesture);
}
