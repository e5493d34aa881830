package app.city.population;

/**
 * ArmyListWindow (the garrison list) under the name CityInfoTabs adds it by.
 */
public class ArmyPanel extends ArmyListWindow {

	public ArmyPanel(int pageTitle) {
		super(pageTitle);
	}
}
