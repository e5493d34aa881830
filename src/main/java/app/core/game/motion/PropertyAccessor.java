package app.core.game.motion;

/**
 * Reads and writes the values a PropertyAnimation tweens on a target; tweenType says which.
 */
public interface PropertyAccessor<T> {

	/**
	 * Fills returnValues and returns how many values there are.
	 */
	int getValues(T target, int tweenType, float[] returnValues);

	void setValues(T target, int tweenType, float[] newValues);
}
