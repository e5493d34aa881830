/*
 * Registers for four protocol ids but acts only on 2027. It hides loading and opens a
 * WorldTabPanel with the tab at stageId already selected.
 */
package app.battle.victory.task;

import app.battle.step.BaseCommand;
import app.battle.victory.WorldTabPanel;
import app.net.GameData;
import app.net.Protocol;
import app.ui.dialog.TabWindow2;

public class StageEnterTask extends BaseCommand
{
	public StageEnterTask()
	{
		// The default constructor selects tab 0.
		this(0);
	}
	
	public int stageId = 0;
	public StageEnterTask(int stageId_)
	{
		stageId = stageId_;
	}
	
	@Override
	public void execute() {
		super.execute();
		GameData.getInstance().register(
				this,
				2027,
				15006, 19005,
				23002);
	}

	@Override
	public void onProtocolFinished(Protocol protocol)
	{
		switch (protocol.protocolId)
		{
		case 2027:
			activity.hideLoading();
			TabWindow2 window = new WorldTabPanel();
			// The tab is selected before the window opens.
			window.selectTab(stageId);
			activity.windowManager.openWindow(window);
			break;
		}
	}
}
