package app.core.game.motion;

/**
 * Timing of an animation: duration, repeats (-1 for ever) with a delay between them, and the
 * callback told when it completes. T is the subclass, returned by the setters.
 */
public abstract class BaseAnimation<T> {

	public float duration;
	public float elapsed;
	public int repeatCount;
	public float repeatDelay;
	public int iteration;
	public boolean started;
	public boolean finished;
	public AnimationCallback callback;

	@SuppressWarnings("unchecked")
	public T setRepeat(int count, float delay) {
		repeatCount = count;
		repeatDelay = delay;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setCallback(AnimationCallback callback) {
		this.callback = callback;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T start(AnimationManager manager) {
		manager.add(this);
		return (T) this;
	}

	public void kill() {
		finished = true;
	}

	public boolean isFinished() {
		return finished;
	}

	public void update(float delta) {
		if (finished) {
			return;
		}
		if (!started) {
			started = true;
			begin();
		}
		elapsed += delta;
		while (elapsed >= duration) {
			apply(1);
			// A zero-length animation ends at once, even when set to repeat.
			if ((repeatCount >= 0 && iteration >= repeatCount) || duration <= 0) {
				finished = true;
				if (callback != null) {
					callback.onEvent(AnimationCallback.COMPLETE, this);
				}
				return;
			}
			// Each repeat starts again from the start values, after the delay.
			iteration++;
			elapsed -= duration + repeatDelay;
		}
		apply(Math.max(0, elapsed) / duration);
	}

	/**
	 * Runs on the first update.
	 */
	protected abstract void begin();

	/**
	 * Sets the target to the given part (0..1) of the way.
	 */
	protected abstract void apply(float progress);
}
