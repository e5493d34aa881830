/*
 * Capital information window that adds four tab pages in a fixed order: storage, officers, armies
 * and fortress groups, then sets its title. Each page reads the cached 14013 CityDetail when it
 * builds or binds its views, so that protocol has to hold the capital's data first.
 */
package ui.legion.capital;

import android.content.Context;

import app.game.action.Logger;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victorylib.R;

public class LegionCapitalWindow extends TabWindow2 {

	public LegionCapitalWindow(Context context) {
		super(null);
		Logger.logDebug("LegionCapitalInfoWindow", "LegionCapitalInfoWindow()");

		TabWindow win = new LegionStorageWindow();
		addPage(win);
		win = new LegionCapitalOfficerWindow();
		addPage(win);
		win = new LegionCapitalArmyWindow();
		addPage(win);
		win = new LegionCapitalFortressWindow();
		addPage(win);
		setTitleRes(R.string.S09980);
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onRefresh() {
	}
}
