/*
 * Claims one diamond task reward and then refreshes the screen through a chain of three replies.
 * execute shows loading and sends the 22008 claim, and that reply triggers a 22007 list request
 * for rewardIndex. The 22007 reply closes all windows, shows the 22008 rewards in a RewardAlert
 * and registers for 22009; the 22009 reply hides loading and calls the refresher.
 */
package ui.activity.list;

import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.core.game.data.net.protocol.DiamondActivityReply;
import app.core.game.data.net.protocol.DiamondTaskReply;
import app.ui.menu.RewardAlert;

public class DiamondActivityTask extends BaseCommand
{
	public int activityIndex;
	public DiamondActivitiesWindow.Refreshable refresher;
	public int rewardIndex;
	
	public DiamondActivityTask(int index, DiamondActivitiesWindow.Refreshable refresher, int rewardIndex)
	{
		this.activityIndex = index;
		this.rewardIndex = rewardIndex;
		this.refresher = refresher;
	}
	
	@Override
	public void execute()
	{
		this.activity.showLoading();
		
		DiamondTaskReply protocol = (DiamondTaskReply) this.network.getProtocol(22008);
		
		// The claim is keyed by activityIndex, which the adapter fills with the task's rewardType.
		protocol.requestClaim(this.activityIndex);
		
		this.network.registerListener(this, 22008);
	}
	
	@Override
	public void onProtocolFinished(Protocol protocol)
    {
        switch (protocol.protocolId)
        {
        	case 22008:
        	{
        		DiamondActivityReply activityReply = (DiamondActivityReply) this.network
        				.getProtocol(22007);
        		
        		activityReply.request(this.rewardIndex);
        		
        		this.network.registerListener(this, 22007);
        		
        		break;
        	}
        	case 22007:
        	{
        		this.windowManager.closeAll();
        		
        		DiamondTaskReply taskReply = (DiamondTaskReply) this.network
        				.getProtocol(22008);
        		
        		RewardAlert alert = new RewardAlert(this.activity,
        				taskReply.rewards, (byte) 0);
        		
        		alert.show();
        		
        		// Loading stays on screen until this 22009 reply arrives.
        		GameData.getInstance().registerListener(this,
                        22009);
        		
        		break;
        	}
        	case 22009:
        	{
        		this.activity.hideLoading();
        		
        		this.refresher.refresh();
        		
        		break;
        	}
        }
    }
}
