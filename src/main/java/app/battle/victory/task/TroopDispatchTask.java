/*
 * Puts the mode and troop ids on protocol 15010 and sends it. Its reply triggers a send of 15006,
 * and the 15006 reply finishes the task. The task then resets WildernessPanel.timeOffset, calls
 * the panel's onRemove and shows a toast chosen from the 15010 reply.
 */
package app.battle.victory.task;

import app.battle.step.BaseCommand;
import app.battle.victory.WildernessPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.message.config.TroopDispatchProtocol;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class TroopDispatchTask extends BaseCommand
{
	public ArrayList<Integer> troopIds;
	public byte mode;
	public WildernessPanel callback;
	
	public TroopDispatchTask(byte mode_, ArrayList<Integer> troopIds_,WildernessPanel callback_)
	{
		troopIds = troopIds_;
		mode = mode_;
		callback = callback_;
	}

	@Override
	public void execute()
	{
		super.execute();
		TroopDispatchProtocol protocol = (TroopDispatchProtocol)GameData.getInstance().getProtocol(
				15010);
		protocol.setArgs(mode, troopIds);
		network.send(true, this, 15010);
	}

	@Override
	public void onProtocolFinished(Protocol protocol)
	{
		switch(protocol.protocolId)
		{
		case 15010:
			// Chains the second request, so the result is handled only after 15006 returns.
			network.send(true, this, 15006);
			break;
		case 15006:
			WildernessPanel.timeOffset = 0;
			callback.onRemove();
			
			TroopDispatchProtocol dispatchReply = (TroopDispatchProtocol)GameData.getInstance().getProtocol(
					15010);
			// Status 1 with subType 0 shows a fixed localized string, and subType 1 shows
			// successMessage. Any other subType shows no toast. Every other status shows
			// errorMessage.
			if(dispatchReply.status == 1)
			{
				if(dispatchReply.subType == 0)
				{
					MainSceneUi.getInstance().animToast.showToastById(R.string.S11073);
				}
				else if(dispatchReply.subType == 1)
				{
					MainSceneUi.getInstance().animToast.showToast(dispatchReply.successMessage);
				}
			}
			else
			{
				MainSceneUi.getInstance().animToast.showToast(dispatchReply.errorMessage);
			}
			// Runs on every branch of the 15006 case, whatever toast was shown.
			GameActivity.instance.hideLoading();
			break;
		}
	}
}
