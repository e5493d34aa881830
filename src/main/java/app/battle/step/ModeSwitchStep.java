/*
 * Sends packet 5026 with mode as its sub-mode, then copies the mode from the 5026 reply into the
 * cached 5024 packet's revision before refreshing windows and hiding loading.
 */
package app.battle.step;

import app.net.GameData;
import app.net.Protocol;
import app.net.message.data.BytePacket;
import app.net.message.data.ItemListPacket;

 public class ModeSwitchStep extends BaseCommand {

    public byte mode;

    public ModeSwitchStep(byte mode) {
        this.mode = mode;
    }

     @Override
    public void execute() {
        super.execute();
		((BytePacket) GameData.getInstance().getPacket(5026)).setSubMode(mode);
		GameData.getInstance().send(this, 5026);
	}

     @Override
     public void onProtocolFinished(Protocol protocol) {
		int id = protocol.protocolId;
		
		if(id == 5026) {
			BytePacket reply = (BytePacket)protocol;
			
			ItemListPacket packet = ((ItemListPacket)GameData
					.getInstance().getPacket(5024));
			// The value stored is the reply's mode, not this step's field, so the revision takes
			// whatever the reply holds.
			packet.revision = reply.mode;
			
			windowManager.refresh();

			activity.hideLoading();		
		}
	}
}
