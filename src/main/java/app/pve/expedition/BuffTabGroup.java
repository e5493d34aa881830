/*
 * Groups two ItemListTab pages, of types 1000 and 1001, under one titled tab window.
 */
package app.pve.expedition;

import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victorylib.R;

public class BuffTabGroup extends TabWindow2 {
	public BuffTabGroup(TabWindow parent) {
		super(parent);
		setTitleRes(R.string.nv01s960);
		addPage(new ItemListTab(1000));
		addPage(new ItemListTab(1001));
	}
}
