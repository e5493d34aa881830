package app.net.message.request;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 2025: moves the city to the area itemId (the move-city item is used). The reply has no body.
 */
public class ItemUseRequest extends Protocol {

	public int itemId;

	public ItemUseRequest() {
		protocolId = 2025;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer buffer = super.buildRequest();
		buffer.writeInt(itemId);
		return buffer;
	}
}
