/*
 * Identity easing: one shared instance returns progress unchanged, and the static field in refers
 * to that same instance.
 */
package app.anim.easing;

import app.game.client.anim.Easing;

public abstract class LinearEase extends Easing {

	public static final LinearEase INSTANCE = new LinearEase() {
		@Override
		public float ease(float p) {
			return p;
		}

		@Override
		public String toString() {
			return "Linear.INOUT";
		}
	};

	public static final LinearEase in = INSTANCE;
}
