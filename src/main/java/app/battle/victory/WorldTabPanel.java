/*
 * Top-level tab window. Its title is the lord label followed by the formatted city level, and it
 * holds the popular, wilderness and delegation tabs in that order.
 */
package app.battle.victory;

import app.city.stats.CityStats;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victorylib.R;

public class WorldTabPanel extends TabWindow2 {
	
	private final WildernessPanel wildernessTab;
	private final GuildhallPopularTab cityTab;
	private final GuildhallDelegationTab guildTab;
	
	public WorldTabPanel() {
		super(null);
		String lord = activity.getString(R.string.S10200);
		int lv = CityStats.currentLevel();
		String levelText =String.format(activity.getString(R.string.S09988),lv);
		setTitle(lord + levelText); 
		
		cityTab = new GuildhallPopularTab(this);
		addPage(cityTab);
		
		wildernessTab = new WildernessPanel();
		addPage(wildernessTab);
		
		guildTab = new GuildhallDelegationTab();		
		addPage(guildTab);
		
	}

	@Override
	public void onHide() {
		super.onHide();
		// Stops the wilderness panel's tick updates when the window hides, since that panel
		// registered itself with SecondTicker when it was built.
		if (wildernessTab != null){
			wildernessTab.unregisterObserver();
		}
	}
}
