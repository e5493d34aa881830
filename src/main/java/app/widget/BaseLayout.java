package app.widget;

import android.view.ViewGroup;

import com.belleria.war2victory.activity.GameActivity;

public class BaseLayout extends ViewGroup {
	/**
	 * Each constant is one shared instance, so changing its fields affects every view given it.
	 */
	public static final LayoutParams WRAP_PARAMS = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

	public static final LayoutParams FILL_PARAMS = new LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	public static final LayoutParams MATCH_WRAP_PARAMS = new LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

	public static final LayoutParams WRAP_MATCH_PARAMS = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

	/**
	 * Builds the layout on the game activity's context.
	 */
	protected BaseLayout() {
		super(GameActivity.instance);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Subclasses must override onLayout; reaching this one throws.
		throw new AbstractMethodError();
	}
}
