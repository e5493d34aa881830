/*
 * Builds a picker window under the given tab window with two FormationSelectPage tabs that share
 * one callback and both officer lists. The page flagged true is added first and the page flagged
 * false second.
 */
package app.formation;

import app.protocol.packet.OfficerData;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class FormationPickerPage extends TabWindow2 {
	public FormationPickerPage(TabWindow tabWindow, FormationSelectAdapter.OnOfficerSelectListener pickerCallback, ArrayList<OfficerData> officers, ArrayList<OfficerData> otherOfficers) {
		super(tabWindow);
		setTitleRes(R.string.S09626);
		FormationSelectPage subPage = new FormationSelectPage(this.activity, false, pickerCallback, officers, otherOfficers);
		addPage(new FormationSelectPage(this.activity, true, pickerCallback, officers, otherOfficers));
		addPage(subPage);
	}
}
