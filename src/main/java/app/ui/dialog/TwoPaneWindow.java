/*
 * Builds a window body from a base layout that has a left and a right container, filling them with
 * the views returned by createLeftView and createRightView. The scrollable flag is fixed at
 * construction and picks which base layout is inflated.
 */
package app.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public abstract class TwoPaneWindow extends TabWindow {

	public View leftView;
	public View rightView;
	public final boolean scrollable;

	public TwoPaneWindow(GameActivity activity, TabWindow parent) {
		// Without the flag, the scrolling base layout is used.
		this(activity, parent, true);
	}

	public TwoPaneWindow(GameActivity activity, TabWindow parent, boolean scrollable) {
		super(activity, parent);
		this.scrollable = scrollable;
	}

	@Override
	public View createContentView() {
		int layoutResId = this.scrollable ? R.layout.window_base_layout : R.layout.window_base_layout_no_scorll;
		View baseView = LayoutInflater.from(this.activity).inflate(layoutResId, null);

		LinearLayout leftLayout = (LinearLayout) baseView.findViewById(R.id.window_layout_left);
		LinearLayout rightLayout = (LinearLayout) baseView.findViewById(R.id.window_layout_right);

		// The left view is created before the right one. Both are kept, so getRightView returns
		// null until createContentView has run.
		this.leftView = createLeftView();
		this.rightView = createRightView();
		leftLayout.addView(this.leftView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		rightLayout.addView(this.rightView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		return baseView;
	}

	public View getRightView() {
		return this.rightView;
	}

	public abstract View createLeftView();

	public abstract View createRightView();

}
