/*
 * Builds the stockpile tab window: the constructor sets the title and adds six pages in a fixed
 * order, two of them kept in fields.
 */
package app.battle.popup;

import app.ui.dialog.TabWindow2;

import com.belleria.war2victorylib.R;

public class StockpileTabPanel extends TabWindow2 {
	public TreasureBagPage firstPanel;
	public TreasureFragment secondPanel;

	public StockpileTabPanel() {
		super(null);
		setTitleRes(R.string.S10017);
		initPanels();
	}

	/**
	 * The order of the pages fixes getItemAt indexes: 0 is the first StockpilePage, 1 is
	 * secondPanel and 2 is firstPanel.
	 */
	public void initPanels() {
		firstPanel = new TreasureBagPage();
		secondPanel = new TreasureFragment();
		addPage(new StockpilePage(R.string.S102, 3));
		addPage(secondPanel);
		addPage(firstPanel);
		addPage(new StockpilePage(R.string.S09998, 5));
		addPage(new StockpilePage(R.string.S09878, 0));
		addPage(new StockpilePage(R.string.S10116, 4));
	}

	public StockpilePage getItemAt(int index) {
		return (StockpilePage) getPage(index);
	}
}
