/*
 * Samples n values along a Catmull-Rom curve: progress p from 0 to 1 is scaled to a segment index
 * f and a local fraction, and the neighbouring samples feed hermite.
 */
package app.anim.interp;

import app.game.client.anim.Interpolator;

public class CatmullRomInterpolator implements Interpolator {

	@Override
	public float interpolate(float p, float[] x, int n) {
		float v = (n - 1) * p;
		int f = (int) Math.floor(v);
		f = Math.max(f, 0);
		f = Math.min(f, n - 2);
		float pp = v - f;
		float v1 = x[f];
		float v2 = x[f + 1];
		float v0;
		float v3;
		// A missing neighbour at either end is replaced by an endpoint sample, so the tangent at
		// that end uses fewer real points.
		if (f == 0) {
			v0 = x[0];
			v3 = x[2];
		} else if (f == n - 2) {
			v0 = x[f - 1];
			v1 = x[n - 2];
			v2 = x[n - 1];
			v3 = x[n - 1];
		} else {
			v0 = x[f - 1];
			v3 = x[f + 2];
		}
		return hermite(v0, v1, v2, v3, pp);
	}

	public final float hermite(float v0, float v1, float v2, float v3, float t) {
		return v1 * (2 * t * t * t - 3 * t * t + 1) + v2
				* (-2 * t * t * t + 3 * t * t) + (v2 - v0) * 0.5f
				* (t * t * t - 2 * t * t + t) + (v3 - v1) * 0.5f
				* (t * t * t - t * t);
	}
}
