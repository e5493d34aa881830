package app.core.game.motion;

import java.util.ArrayList;

/**
 * Runs the animations started on it; update is called with the time passed.
 */
public class AnimationManager {

	public final ArrayList<BaseAnimation<?>> animations = new ArrayList<BaseAnimation<?>>();

	public void add(BaseAnimation<?> animation) {
		animations.add(animation);
	}

	public void update(float delta) {
		// A copy, since a callback may start a new animation here.
		for (BaseAnimation<?> animation : new ArrayList<BaseAnimation<?>>(animations)) {
			animation.update(delta);
			if (animation.isFinished()) {
				animations.remove(animation);
			}
		}
	}

	public void killAll() {
		for (BaseAnimation<?> animation : animations) {
			animation.kill();
		}
		animations.clear();
	}
}
