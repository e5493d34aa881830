package app.net.message.reply;

import app.battle.model2.NamedValue;
import app.battle.popup.ItemData;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 8003: recycles an ordinary bag item: the request is the item code (itemCode), how many (count) and
 * whether it is equipment (name, "true"/"false"); item is what the recycling paid.
 */
public class BagReply extends Protocol {

	public NamedValue request;
	public ItemData item;

	public BagReply() {
		protocolId = 8003;
	}

	public void setRequest(NamedValue request) {
		this.request = request;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
		if (stateCode == 1) {
			item = new ItemData();
			item.name = buffer.readString();
			item.iconId = buffer.readInt();
			item.count = buffer.readInt();
			item.icon = String.valueOf(item.iconId);
		}
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer buffer = super.buildRequest();
		buffer.writeInt(request.itemCode);
		buffer.writeInt(request.count);
		buffer.writeString(request.name);
		return buffer;
	}
}
