/*
 * Registers for protocol 2014 and, when it finishes, hides the loading indicator and opens a
 * StorehousePanel.
 */
package app.battle.victory.task;

import app.battle.step.BaseCommand;
import app.battle.victory.StorehousePanel;
import app.net.GameData;
import app.net.Protocol;

public class ScreenOpenTask extends BaseCommand
{
	@Override
	public void execute()
	{
		super.execute();
		GameData.getInstance().register(this, 2014);
	}

	@Override
	public void onProtocolFinished(Protocol protocol)
	{
		switch (protocol.protocolId) {
		case 2014:
			activity.hideLoading();
			activity.windowManager.openWindow(new StorehousePanel());
			break;
		}
		
	}
}
