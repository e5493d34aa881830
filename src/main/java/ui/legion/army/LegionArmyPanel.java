/*
 * Tabbed window holding one LegionArmyWindow page over the cached 14025 response; it selects the
 * first tab only when the response's armyList has entries.
 */
package ui.legion.army;

import app.net.GameData;
import app.net.packet.event.ArmyInfoResponse;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victorylib.R;

/** 军团信息-军队清单 */
public class LegionArmyPanel extends TabWindow2 {
	public final LegionArmyWindow armyWindow;
	public final ArmyInfoResponse armyData;

	public LegionArmyPanel() {
		super(null);
		armyData = (ArmyInfoResponse) GameData.getInstance().getProtocol(14025);
		armyWindow = new LegionArmyWindow(this);
		addPage(armyWindow);
		setTitleRes(R.string.S09467);
		if (armyData.armyList.size() > 0) {
			selectTab(0);
		}
	}

	@Override
	public void onHide() {
	}
}
