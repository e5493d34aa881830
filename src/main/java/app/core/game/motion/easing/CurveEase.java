package app.core.game.motion.easing;

import app.game.client.anim.Easing;

/**
 * Quadratic easing.
 */
public abstract class CurveEase extends Easing {

	/**
	 * Starts fast and slows to a stop: 0.5 gives 0.75.
	 */
	public static final CurveEase out = new CurveEase() {
		@Override
		public float ease(float p) {
			return -p * (p - 2);
		}
	};
}
