/*
 * Builds the city information window: the constructor passes null to the parent, sets the title
 * and calls initTabs, which creates four panels held in fields and adds seven pages in a fixed
 * order. onHide then stops two of those panels from observing updates.
 */
package app.city.population;

import app.ui.dialog.TabWindow2;
import app.battle.victory.GuildhallDelegationTab;
import app.battle.victory.GuildhallPopularTab;
import app.battle.victory.WildernessPanel;

import com.belleria.war2victorylib.R;

public class CityInfoTabs extends TabWindow2 {
    public CityResourcePanel2 resourcePage;
    public GuildhallPopularTab resourceTab;
    public WildernessPanel employmentTab;
    public GuildhallDelegationTab taxTab;

	@Override
	public void onHide() {
		super.onHide();
		resourcePage.unregisterObserver();
		employmentTab.unregisterObserver();
	}

	public CityInfoTabs() {
        super(null);
        setTitleRes(R.string.S10087);
        initTabs();
    }

    public void initTabs() {
    	// Creation order differs from tab order: resourcePage is built first but added as the
    	// third page, because the order of the addPage calls sets each tab's position.
    	resourcePage = new CityResourcePanel2(R.string.S10190);
		resourceTab = new GuildhallPopularTab(this);
		employmentTab = new WildernessPanel(this);
		taxTab = new GuildhallDelegationTab();

    	// 资源
    	addPage(resourceTab);
    	// 就业
    	addPage(employmentTab);
    	// 仓库
    	addPage(resourcePage);

    	// 官员
    	addPage(new OfficerListPanel(R.string.S10078));
    	// 守备
    	addPage(new ArmyPanel(R.string.S10144));
    	// 驻扎
    	addPage(new CityArmyWindow(R.string.S10146));
    	// 赋税
    	addPage(taxTab);
    }
}
