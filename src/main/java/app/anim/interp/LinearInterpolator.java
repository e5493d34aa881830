/*
 * Linear interpolation over n samples: with n=3, p=0.5 lands exactly on x[1], and p outside 0..1
 * extrapolates the end segment.
 */
package app.anim.interp;

import app.game.client.anim.Interpolator;

public class LinearInterpolator implements Interpolator {

	@Override
	public float interpolate(float t, float[] x, int n) {
		final float l = (n - 1) * t;
		int f = (int) Math.floor(l);
		f = Math.max(f, 0);
		f = Math.min(f, n - 2);
		float p = l - f;
		return x[f] + p * (x[f + 1] - x[f]);
	}

}
