package app.core.game.motion;

/**
 * Told when an animation ends (type COMPLETE).
 */
public interface AnimationCallback {

	int COMPLETE = 8;

	void onEvent(int type, BaseAnimation<?> source);
}
