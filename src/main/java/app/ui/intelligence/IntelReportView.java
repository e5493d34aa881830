package app.ui.intelligence;

import app.ui.dialog.TabWindow;

/**
 * GridCell (the 20006 alarm list of one type) under the name the troop tasks open it by.
 */
public class IntelReportView extends GridCell {

	public IntelReportView(TabWindow parent, byte type) {
		super(parent, type);
	}

	public IntelReportView(TabWindow parent, byte type, int startIndex, int endIndex) {
		super(parent, type, startIndex, endIndex);
	}
}
