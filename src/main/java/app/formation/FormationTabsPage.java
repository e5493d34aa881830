/*
 * Hosts three tabs in this order: general staff, formations and the combination list. The title is
 * a fixed label joined to a format string filled with CityStats.currentLevel(). While the window
 * is shown, the general staff page is set as the army data's staff listener, and onHide clears
 * that.
 */
package app.formation;

import app.city.stats.CityStats;
import app.net.GameData;
import app.protocol.packet.ArmyData;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victorylib.R;

public class FormationTabsPage extends TabWindow2 {

	public final GeneralStaffPage generalStaffPage;
	public final FormationPage formationPage;

	public FormationTabsPage() {
		super(null);
		// For example, if S09988 held a pattern with one integer slot and the level were 7, the
		// title would be the S10206 text followed by that pattern filled with 7.
		String militaryTitle = activity.getString(R.string.S10206);
		int currentLevel = CityStats.currentLevel();
		String strength = activity.getString(R.string.S09988);
		String strengthText = String.format(strength, currentLevel);
		String title = militaryTitle + strengthText;
		setTitle(title);
		setIndex(10);
		generalStaffPage = new GeneralStaffPage();
		addPage(generalStaffPage);

		formationPage = new FormationPage(activity);
		addPage(formationPage);

		addPage(new CombinationListPage());
		// The listener is set only after every page has been created, so the general staff page
		// exists when the army data can call it.
		final ArmyData armyData = (ArmyData) GameData.getInstance().getData(11027);
		armyData.setStaffListener(generalStaffPage);
	}

	public GeneralStaffPage getGeneralStaffPage() {
		return generalStaffPage;
	}

	@Override
	public void onHide() {
		super.onHide();
		final ArmyData armyData = (ArmyData) GameData.getInstance().getData(11027);
		// super.onHide runs first, and then the listener is cleared so the army data keeps no
		// reference to this window's page after it is hidden.
		armyData.setStaffListener(null);
	}

}
