package app.net.message.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 8023: drops a bomb item of the given range on tile (x, y); the reply names the tile it hit.
 */
public class BombUseReply extends Protocol {

	public int range;
	public int x;
	public int y;
	public int targetX;
	public int targetY;

	public BombUseReply() {
		protocolId = 8023;
	}

	public void setTarget(int range, int x, int y) {
		this.range = range;
		this.x = x;
		this.y = y;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
		if (stateCode == 1) {
			targetX = buffer.readInt();
			targetY = buffer.readInt();
		}
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer buffer = super.buildRequest();
		buffer.writeInt(range);
		buffer.writeInt(x);
		buffer.writeInt(y);
		return buffer;
	}
}
