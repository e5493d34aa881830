package app.game.client.anim;

/**
 * A path through n sample values, read at t between 0 and 1.
 */
public interface Interpolator {

	float interpolate(float t, float[] x, int n);
}
