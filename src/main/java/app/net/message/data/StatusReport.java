/*
 * Status exchange for protocol 5034. buildRequest sends a fixed byte 10 and then value.
 * parseResponse, under this instance's lock and only when stateCode is 1, reads mode, three flags,
 * three longs, width, height and a counted list of Items.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;
import java.util.List;

public class StatusReport extends Protocol {
	public final Object lock = new Object();
	public byte mode;
	public byte flagA;
	public byte flagB;
	public byte flagC;
	public long timeA;
	public long timeB;
	public long timeC;
	public int width;
	public int height;
	public List<Item> items;
	public int value;

	public StatusReport() {
		this.protocolId = 5034;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
		synchronized (lock) {
			if (stateCode == 1) {
				this.mode = buffer.readByte();
				this.flagA = buffer.readByte();
				this.flagB = buffer.readByte();
				this.flagC = buffer.readByte();
				this.timeA = buffer.readLong();
				this.timeB = buffer.readLong();
				this.timeC = buffer.readLong();
				this.width = buffer.readInt();
				this.height = buffer.readInt();

				int count = buffer.readInt();
				this.items = new ArrayList<Item>();
				for (int i = 0; i < count; i++) {
					// Item fields arrive as id, count, name, label, kind, which differs from the
					// declaration order in Item.
					Item item = new Item();
					item.id = buffer.readInt();
					item.count = buffer.readInt();
					item.name = buffer.readString();
					item.label = buffer.readString();
					item.kind = buffer.readInt();
					this.items.add(item);
				}
			}
		}
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer buffer = super.buildRequest();
		buffer.writeByte((byte) 10);
		buffer.writeInt(this.value);
		return buffer;
	}

	/**
	 * Clamps anything below one: 0 or -5 becomes 1, while 7 stays 7.
	 */
	public void setValue(int value) {
		this.value = value;
		if (this.value < 1) {
			this.value = 1;
		}

	}
}
