package app.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.widget.BaseLayout;

/**
 * Base for a tab window whose whole content sits in one scrolling frame; subclasses supply that
 * content through createScrollContent.
 */
public abstract class SingleScrollWindow extends TabWindow {

	public SingleScrollWindow(GameActivity activity, TabWindow parent) {
		super(activity, parent);
	}

	@Override
	public final View createContentView() {
		ViewGroup layout = (ViewGroup) View.inflate(this.activity, R.layout.game_window_single_layout_with_scrollview, null);
		FrameLayout contentLayout = (FrameLayout) layout.findViewById(R.id.game_content_layout);

		View content = createScrollContent();

		// A null from createScrollContent is allowed and leaves the scroll frame empty.
		if (content != null) {
			contentLayout.addView(content, BaseLayout.FILL_PARAMS);
		}

		return layout;
	}

	public abstract View createScrollContent();
}
