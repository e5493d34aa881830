/*
 * Builds a tabbed page of limited-purchase tabs: loadTabs, run from the constructor, reads the
 * shared 7009 tab list and adds one LimitBuyTabPage for each of its first size entries, in list
 * order.
 */
package app.market.chest;

import app.net.GameData;
import app.seprotocol.extended.TroopEntry;
import app.seprotocol.extended.TroopList;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victorylib.R;

public class LimitBuyListPage extends TabWindow2 {
	public LimitBuyListPage(TabWindow parent) {
		super(parent);
		setTitleRes(R.string.S10021);
		loadTabs();
	}

	@Override
	public void onHide() {
		super.onHide();
	}

	public void loadTabs() {
		TroopList tabData = (TroopList) GameData.getInstance().getData(
				7009);
		for (int i = 0; i < tabData.size; i++) {
			TroopEntry mtab = tabData.troops.get(i);
			addPage(new LimitBuyTabPage(mtab));
		}
	}
}
