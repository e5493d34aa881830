/*
 * Sends packet 14005 carrying cityId, chains a 14001 request once it finishes, and after 14001
 * refreshes the open windows and hides the loading indicator.
 */
package app.battle.step;

import app.net.GameData;
import app.net.Protocol;
import app.net.packet.event.CityUpgradeRequest;

public class CityUpgradeStep extends BaseCommand {

	public final long cityId;

    public CityUpgradeStep(long cityId) {
        this.cityId = cityId;
    }

     @Override
    public void execute() {
        super.execute();
		((CityUpgradeRequest)GameData.getInstance()
				.getPacket(14005)).setTimestamp(cityId);
		GameData.getInstance().send(this, 14005);
	}

     @Override
     public void onProtocolFinished(Protocol protocol) {
		int id = protocol.protocolId;
		// Each branch sends the next packet with this step as listener, so the refresh waits until
		// both requests have finished in order.
		if(id == 14005) {
			GameData.getInstance().send(this,14001);
		} else if(id == 14001) {
			windowManager.refresh();
			activity.hideLoading();
		} 
	}
}
