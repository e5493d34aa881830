/*
 * Side-menu entry that builds a SearchEntryPage and executes it.
 */
package app.ui.sidemenu;

import app.ui.search.SearchEntryPage;

import android.content.Context;

import com.belleria.war2victorylib.R;

public class ShopMenuItem extends MenuItem {
	/**
	 * Static: it is overwritten by every setIndex call on any instance.
	 */
	public static int menuIndex;
	public ShopMenuItem(Context context) {
		super(context, 0, false);
		this.setText(R.string.S10020);
		this.setIcon(R.drawable.rb8);
	}
	
	@Override
	public void onSelected() {
		// No windows are closed first, so whatever window is open stays open while the page is
		// executed.
		SearchEntryPage entry = new SearchEntryPage();
		entry.execute();
	}

	@Override
	public void setIndex(int index) {
		super.setIndex(index);
		menuIndex = index;
	}
}
