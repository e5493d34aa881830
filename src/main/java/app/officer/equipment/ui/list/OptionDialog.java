/*
 * Builds a tabbed dialog with one OptionPage per item in the OptionListPacket cached under 11049.
 * It keeps the OfficerEquipmentPage that a page refreshes after a selection succeeds.
 */
package app.officer.equipment.ui.list;

import app.net.GameData;
import app.protocol.packet.OptionListPacket;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class OptionDialog extends TabWindow2 {
	public OptionListPacket selection;
	public OfficerEquipmentPage target;

	public OptionDialog(TabWindow owner, OfficerEquipmentPage target) {
		super(owner, true);
		this.target = target;

		setTitleRes(R.string.nv01s921);
		selection = (OptionListPacket) GameData.getInstance().getPacket(11049);
		for (int i = 0; i < selection.count; i++) {
			addPage(new OptionPage(GameActivity.instance, this, selection.items.get(i)));
		}
	}
	
	/**
	 * Closes the host window; a page calls this once its selection reply arrives, so the whole
	 * dialog closes, not just one tab.
	 */
	public void closeDialog() {
		baseWindow.close();
	}
}
