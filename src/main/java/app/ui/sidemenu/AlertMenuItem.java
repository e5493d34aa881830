/*
 * Side-menu entry that closes all windows and opens the intelligence tab command. Once
 * setMenuFlashListener has run, dispatcher events on channel 5 mark the entry as selected, using
 * the level of the building info that came with the event.
 */
package app.ui.sidemenu;

import app.core.MessageDispatcher;
import app.net.building.BuildingInfo;
import app.ui.intelligence.IntelligenceTabCommand;
import app.ui.menu.SelectionListener;

import android.content.Context;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class AlertMenuItem extends MenuItem implements MessageDispatcher.Listener {
	/**
	 * Static, so the last index assigned to any instance can be read without a reference to the
	 * item.
	 */
	public static int menuIndex;
	public AlertMenuItem(Context context) {
		super(context, 0, false);
		this.setText(R.string.S10013);
		this.setIcon(R.drawable.rb1);
	}

	@Override
	public void onSelected() {
	    GameActivity.instance.windowManager.closeAllWindows();
		new IntelligenceTabCommand().execute();
	}
	
	@Override
	public void setIndex(int index) {
		super.setIndex(index);
		menuIndex = index;
	}

	@Override
	public void setMenuFlashListener(SelectionListener selectionListener) {
		super.setMenuFlashListener(selectionListener);
		// Each call adds another listener registration; this item does not deduplicate calls.
		MessageDispatcher.getInstance().addListener(5, this);
	}

	@Override
    public void onEvent(BuildingInfo buildingInfo) {
    	setSelectedWithLevel(true, buildingInfo.level);
    }
}
