package app.medal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belleria.war2victorylib.R;

/**
 * Shows one slot per opened medal and one per worn medal, each in its own row.
 */
public class MedalProgressBar {
	public Context context;
	public View rootView;
	public ViewGroup openedContainer;
	public ViewGroup wornContainer;

	public MedalProgressBar(Context context) {
		this.context = context;
		initViews(context);
	}

	public View getRootView() {
		return rootView;
	}

	public final void initViews(Context context) {
		rootView = View.inflate(context, R.layout.medal_progressbar, null);
		openedContainer = (ViewGroup) rootView
				.findViewById(R.id.medal_opened_item_layout);
		wornContainer = (ViewGroup) rootView
				.findViewById(R.id.medal_weared_item_layout);
	}

	/**
	 * Adds or removes trailing slots until the row has exactly openedCount children; 0 clears it.
	 */
	public void setOpenedCount(int openedCount) {
		int diff = 0;

		int childCount = openedContainer.getChildCount();
		if (childCount <= openedCount) {
			diff = openedCount - childCount;
			for (int i = 0; i < diff; ++i) {
				LinearLayout rootView = (LinearLayout) View.inflate(context,
						R.layout.medal_progressbar_item, null);
				ImageView img = (ImageView) rootView
						.findViewById(R.id.medal_item);
				img.setBackgroundResource(R.drawable.medal_progress_bg);
				openedContainer.addView(rootView);
			}
		} else {
			diff = childCount - openedCount;
			// Keeps the first openedCount slots and drops the rest from the end.
			openedContainer.removeViewsInLayout(openedCount, diff);
		}
	}

	/**
	 * Same resizing as setOpenedCount, but new slots also get the filled medal image.
	 */
	public void setWornCount(int wornCount) {
		int diff = 0;

		int childCount = wornContainer.getChildCount();
		if (childCount <= wornCount) {
			diff = wornCount - childCount;
			for (int i = 0; i < diff; ++i) {
				LinearLayout rootView = (LinearLayout) View.inflate(context,
						R.layout.medal_progressbar_item, null);
				ImageView img = (ImageView) rootView
						.findViewById(R.id.medal_item);
				img.setBackgroundResource(R.drawable.medal_progress_bg);
				// The filled image sets worn slots apart from opened ones, which have only the
				// background.
				img.setImageResource(R.drawable.medal_progress);
				wornContainer.addView(rootView);
			}
		} else {
			diff = childCount - wornCount;
			wornContainer.removeViewsInLayout(wornCount, diff);
		}
	}
}
