/*
 * Tabbed window with three pages: moves, alerts and move targets. It keeps the alert tab so onHide
 * can forward to it, which detaches that tab's data from the ticker.
 */
package app.capital.ui;

import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victorylib.R;

public class CapTabPage extends TabWindow2{

	public CapAlertTab alertTab;
	
	public CapTabPage(TabWindow parent) {
		super(parent);
		addPage(new CapMoveTabPage());
		alertTab = new CapAlertTab();
		addPage(alertTab);
		addPage(new MoveTargetPage());
		setTitleRes(R.string.S09464);
	}

	@Override
	public void onHide(){
		alertTab.onHide();
	}

}
