package app.game.client.anim;

/**
 * An easing curve: maps the elapsed part of an animation (0..1) to the part of the way done.
 */
public abstract class Easing {

	public abstract float ease(float p);
}
