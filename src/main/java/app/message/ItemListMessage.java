/*
 * Request and reply for protocol 7. The request carries a fixed int and string, and the reply
 * fills name, count and a list of StageInfo records.
 */
package app.message;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

public class ItemListMessage extends Protocol {

	public String name;
	
	public byte status;
	
	public int count;
	
	public ArrayList<StageInfo> items;
	
	public ItemListMessage() {
		protocolId = 7;
		items = new ArrayList<StageInfo>();
	}

	@Override
	public void parseResponse(PacketBuffer packet) {
		// A failed state, or a status other than 1, leaves items and the other fields as they were
		// after the last reply.
		if (stateCode != 1) {
			return;
		}
		status = packet.readByte();
		if (status == 1) {
			name = packet.readString();
			count = packet.readInt();
			// Cleared so that a reused message does not append to the previous list.
			items.clear();
			
			for (int i = 0; i < count; i++) {
				StageInfo item = new StageInfo();
				item.readFrom(packet);
				items.add(item);
			}
		}
	}
	
	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer packet = super.buildRequest();
		packet.writeInt(1);
		packet.writeString("002018000");
		return packet;
	}
	
}
