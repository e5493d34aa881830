/*
 * Side-menu entry that closes all windows and runs StartBattleAction. It listens on dispatcher
 * channel 2. When an event arrives, it highlights itself with the building level and, if the
 * bottom bar exists, refreshes the task data (10008) and re-registers the bar's listener.
 */
package app.ui.sidemenu;

import app.net.GameData;
import app.net.msg.TaskData;
import app.battle.action2.StartBattleAction;
import app.core.MessageDispatcher;
import app.net.building.BuildingInfo;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.SelectionListener;

import android.content.Context;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * @brief 开始战斗
 *
 */
public class ConfirmMenuItem extends MenuItem implements MessageDispatcher.Listener {

	public static int menuIndex;

	public ConfirmMenuItem(Context c) {
		super(c, 0, false);
		this.setText(R.string.S09998);
		this.setIcon(R.drawable.rb7);
	}

	@Override
	public void onSelected() {
	    GameActivity.instance.windowManager.closeAllWindows();
		new StartBattleAction().execute();
	}
	
	@Override
	public void setIndex(int index) {
		super.setIndex(index);
		menuIndex = index;
	}

	@Override
	public void setMenuFlashListener(SelectionListener selectionListener) {
		super.setMenuFlashListener(selectionListener);
		// Registration happens here rather than in the constructor, so events reach onEvent only
		// after this method is called.
		MessageDispatcher.getInstance().addListener(2, this);
	}

	@Override
    public void onEvent(BuildingInfo buildingInfo) {
    	setSelectedWithLevel(true, buildingInfo.level);
    	
    	// The task-data refresh and the listener re-registration are skipped entirely while the
    	// bottom bar has not been created.
    	if(MainSceneUi.getInstance().bottomBar != null) {
    		((TaskData) GameData.getInstance().getProtocol(10008)).update();
    		MainSceneUi.getInstance().bottomBar.registerListener();
    	}

    }
}
