package app.capital.ui;

import android.content.Context;

import app.ui.dialog.TabWindow;

/**
 * The move record list adapter over a paged GridAdapter.
 */
public class OfficerSelectListener extends CapMoveAdapter {

	public OfficerSelectListener(Context context, GridAdapter data, TabWindow page) {
		super(context, data, page);
	}

	/** Reloads the page's records. */
	public void reloadItems() {
		reload();
	}
}
