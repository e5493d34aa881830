/*
 * Request for protocol 5039 that sends count, then each record's long value followed by its byte
 * kind.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.List;

public class ListRequest extends Protocol {
	public List<ItemRecord> items;
	public int count;

	public ListRequest() {
		this.protocolId = 5039;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer pb = super.buildRequest();
		pb.writeInt(this.count);
		// The loop runs to count, not items.size(), so items must hold at least count records
		// before building.
		for (int i = 0; i < this.count; i++) {
			ItemRecord record = this.items.get(i);
			pb.writeLong(record.value);
			pb.writeByte(record.kind);
		}
		return pb;
	}
}
