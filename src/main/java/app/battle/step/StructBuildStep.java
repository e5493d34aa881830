/*
 * Sends 14006 with structId, requests 14001 when it finishes, and refreshes windows and hides
 * loading after 14001 completes.
 */
package app.battle.step;

import app.net.GameData;
import app.net.Protocol;
import app.net.packet.event.IdRequest;

 public class StructBuildStep extends BaseCommand {

    public final long structId;

    public StructBuildStep(long structId) {
        this.structId = structId;
    }

     @Override
    public void execute() {
        super.execute();
		((IdRequest)GameData.getInstance()
				.getPacket(14006)).setId(structId);
		GameData.getInstance().send(this, 14006);
	}

     @Override
     public void onProtocolFinished(Protocol protocol) {
		int id = protocol.protocolId;
		// The refresh happens only in the 14001 branch, so it waits for both requests in order.
		if(id == 14006) {
			GameData.getInstance().send(this, 14001);
		} else if(id == 14001) {
			windowManager.refresh();
			activity.hideLoading();
		} 
	}

}
