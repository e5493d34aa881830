package app.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belleria.war2victorylib.R;

public abstract class ThemedListAdapter extends BaseAdapter {

	public enum BackgroundStyle {
		/**
		 * all items have the same style
		 */
		single_color,
		/**
		 * even index item and odd index item have different style
		 */
		dark_light,
		/**
		 * all items use the unclickable list background
		 */
		translucency,
		/**
		 * even and odd index items alternate between the normal and the dark background
		 */
		blue_diving_deep,
	}

	public BackgroundStyle style;

	public ThemedListAdapter(BackgroundStyle style) {
		this.style = style;
	}

	/**
	 * Must return a non-null view. Any background it sets is replaced in getView.
	 */
	public abstract View createItemView(int position, View container,
			ViewGroup parent);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View container = createItemView(position, convertView, parent);
		int resid = 0;
		switch (style) {
		case single_color:
			resid = R.drawable.bg_selector_list_item;
			break;
		case dark_light:
			// Odd rows get resid 0, which clears any background on that row.
			if (position % 2 == 0)
				resid = R.drawable.bg_selector_list_item_light;
			break;
		case translucency:
			resid = R.drawable.list_bg_unclickable;
			break;
		case blue_diving_deep:
			// Position 0 gets the normal background and position 1 the dark one, alternating from
			// there.
			if (position % 2 == 0) {
				resid = R.drawable.bg_selector_list_item;
			} else {
				resid = R.drawable.bg_selector_list_item_dark;
			}
			break;
		// Also covers a style added to the enum later without its own case.
		default:
			resid = R.drawable.bg_selector_list_item;
			break;
		}
		container.setBackgroundResource(resid);
		return container;
	}
}
