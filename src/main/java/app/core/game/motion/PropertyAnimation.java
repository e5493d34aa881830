package app.core.game.motion;

import app.game.client.anim.Easing;

import java.util.HashMap;

/**
 * Moves values of a target from where they are when it starts to the values given by setTarget,
 * through the target's PropertyAccessor (the target itself when it is one, else the one registered
 * for its class or a superclass).
 */
public class PropertyAnimation extends BaseAnimation<PropertyAnimation> {

	public static final HashMap<Class<?>, PropertyAccessor<?>> accessors = new HashMap<Class<?>, PropertyAccessor<?>>();

	public Object target;
	public int tweenType;
	public Easing easing;
	public PropertyAccessor<Object> accessor;
	public float[] startValues = new float[4];
	public float[] targetValues = new float[4];
	public float[] values = new float[4];
	public int count;

	public static void registerAccessor(Class<?> type, PropertyAccessor<?> accessor) {
		accessors.put(type, accessor);
	}

	@SuppressWarnings("unchecked")
	public static PropertyAnimation animate(Object target, int tweenType, float duration) {
		PropertyAnimation animation = new PropertyAnimation();
		animation.target = target;
		animation.tweenType = tweenType;
		animation.duration = duration;
		if (target instanceof PropertyAccessor) {
			animation.accessor = (PropertyAccessor<Object>) target;
		} else {
			for (Class<?> c = target.getClass(); c != null && animation.accessor == null; c = c.getSuperclass()) {
				animation.accessor = (PropertyAccessor<Object>) accessors.get(c);
			}
		}
		return animation;
	}

	public PropertyAnimation setEasing(Easing easing) {
		this.easing = easing;
		return this;
	}

	public PropertyAnimation setTarget(float... values) {
		System.arraycopy(values, 0, targetValues, 0, values.length);
		return this;
	}

	@Override
	protected void begin() {
		count = accessor.getValues(target, tweenType, startValues);
	}

	@Override
	protected void apply(float progress) {
		float p = easing != null ? easing.ease(progress) : progress;
		for (int i = 0; i < count; i++) {
			values[i] = startValues[i] + (targetValues[i] - startValues[i]) * p;
		}
		accessor.setValues(target, tweenType, values);
	}
}
