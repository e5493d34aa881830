/*
 * Builds a tabbed player-info window with three pages: the info panel, a PageSection titled
 * nv01s201, and the super-energy page.
 */
package app.ui.playerinfo;

import android.widget.ImageView;

import app.ui.dialog.TabWindow2;
import app.city.population.PageSection;

import com.belleria.war2victorylib.R;

public class PlayerInfoPanel2 extends TabWindow2 {
	
	public PlayerInfoPanel infoView;
	public PlayerInfoPanel2() {
		super(null);
		setTitleRes(R.string.nv01s018);
		setupPages();
	}

	public void setupPages() {
		addPage(infoView = new PlayerInfoPanel());
		addPage(new PageSection(R.string.nv01s201));
		addPage(new SuperEnergyPage());
	}
	
	/**
	 * Both helpers delegate to the info panel kept in infoView.
	 */
	public ImageView getInfoImage() {
		return infoView.getTitleEditButton();
	}

	public void refreshInfo() {
		infoView.openTitleEditor();
	}
}
