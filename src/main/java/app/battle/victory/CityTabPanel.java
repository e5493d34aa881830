/*
 * Tabbed window with one shared title, holding the city move panel followed by two senior move
 * dialog pages.
 */
package app.battle.victory;

import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victorylib.R;

/**
 * 包括：迁城
 */
public class CityTabPanel extends TabWindow2{
	
	public CityTabPanel(TabWindow parent) {
		super(parent);
		addPage(new MoveCityPanel());
		addPage(new SeniorMoveFreeDialog());
		addPage(new SeniorMoveCostDialog());
		setTitleRes(R.string.S10496);
	}

}
