/*
 * Side-menu entry that runs MarchRetryStep when selected. On dispatcher channel 8 it highlights
 * itself with the building level and sets the static pendingFlag.
 */
package app.ui.sidemenu;

import app.net.building.BuildingInfo;
import app.battle.step.MarchRetryStep;
import app.core.MessageDispatcher;
import app.ui.menu.SelectionListener;

import android.content.Context;

import com.belleria.war2victorylib.R;

public class FlagMenuItem extends MenuItem implements MessageDispatcher.Listener {
	public static int menuIndex;
	/**
	 * Set to 1 by every channel 8 event; nothing in this class clears it.
	 */
	public static byte pendingFlag;
	public FlagMenuItem(Context c) {
		super(c, 0, false);
		this.setText(R.string.S10018);
		this.setIcon(R.drawable.rb6);
	}

	@Override
	public void onSelected() {
		// Unlike the entries that close all windows first, this runs the step directly over any
		// open windows.
		new MarchRetryStep().execute();
	}
	
	@Override
	public void setIndex(int index) {
		super.setIndex(index);
		menuIndex = index;
	}

	@Override
	public void setMenuFlashListener(SelectionListener selectionListener) {
		super.setMenuFlashListener(selectionListener); 
		MessageDispatcher.getInstance().addListener(8, this);
	}

	@Override
    public void onEvent(BuildingInfo buildingInfo) {
    	setSelectedWithLevel(true, buildingInfo.level); 
    	pendingFlag = 1; 
    }
}
