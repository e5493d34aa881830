/*
 * Puts the player id and name on protocol 2021 and registers for its reply. That reply triggers a
 * second registration for 2001. When 2001 finishes, the task closes all windows, hides loading and
 * shows a toast built from the 2021 reply object.
 */
package app.battle.victory.task;

import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.net.message.PlayerNameProtocol;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.layout.view.AnimToast;
import com.belleria.war2victorylib.R;

public class PlayerNameTask extends BaseCommand
{
	public long playerId;
	public String name;
	
	public PlayerNameTask(long playerId_,String name_)
	{
		playerId = playerId_;
		name = name_;
	}

	@Override
	public void execute()
	{
		super.execute();
		
		PlayerNameProtocol protocol = (PlayerNameProtocol)GameData.getInstance().getProtocol(
				2021);
		protocol.setArgs(playerId, name);
		network.register(this, 2021);
	}

	@Override
	public void onProtocolFinished(Protocol protocol)
	{
		switch(protocol.protocolId)
		{
		case 2021:
			network.register(this, 2001);
			break;
		case 2001:
			activity.windowManager.closeAll();
			activity.hideLoading();
			
			// Reads the same 2021 object again, which now holds the reply's status, name and
			// message.
			PlayerNameProtocol nameReply = (PlayerNameProtocol)GameData.getInstance().getProtocol(
					2021);
			String prompt = null;
			// Status -1 shows the reply's own message; any other status shows the localized string
			// formatted with the reply name.
			if(nameReply.status != -1)
			{
				prompt = String.format(activity.getString(R.string.S11071), nameReply.name);
			}
			else
			{
				prompt = nameReply.message;
			}
			
			AnimToast animToast = MainSceneUi.getInstance().animToast;
			animToast.showToast(prompt);				
			break;
		}
	}
}
