package game.core.app.net.data.detail;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Reply 22006: the state of the player's guide; 1 and 2 let the activity list open after entering.
 */
public class GuideStatus extends Protocol {
	public int status;

	public GuideStatus() {
		this.protocolId = 22006;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
		this.status = buffer.readInt();
	}
}
