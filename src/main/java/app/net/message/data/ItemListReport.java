/*
 * Paged list exchange for protocol 5014. buildRequest sends pageSize (default 10) and pageIndex
 * (default 1); parseResponse, only when stateCode is 1, reads total, page and the entries.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

public class ItemListReport extends Protocol {
	public int total;
	public int page;
	public byte count;
	public int pageSize = 10;
	public int pageIndex = 1;
	public ArrayList<ItemEntry> entries;

	public ItemListReport() {
		this.protocolId = 5014;
		// count is still 0 here, so this only sets an initial capacity of zero; the list grows as
		// entries are added.
		this.entries = new ArrayList<>(this.count);
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
		if (stateCode == 1) {
			this.total = buffer.readInt();
			this.page = buffer.readInt();
			// The entry count is one signed byte, so at most 127 entries arrive. A negative byte
			// makes the loop run zero times.
			this.count = buffer.readByte();
			this.entries.clear();
			for (int i = 0; i < this.count; i++) {
				ItemEntry entry = new ItemEntry();
				entry.id = buffer.readLong();
				entry.kind = buffer.readByte();
				entry.name = buffer.readString();
				entry.text = buffer.readString();
				entry.value = buffer.readLong();
				this.entries.add(entry);
			}
		}
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer pb = super.buildRequest();
		pb.writeInt(this.pageSize);
		pb.writeInt(this.pageIndex);
		return pb;
	}

	public void setPaging(int pageSize, int pageIndex) {
		this.pageSize = pageSize;
		this.pageIndex = pageIndex;
	}

	public static class ItemEntry {
		public long id;
		public long value;
		public byte kind;
		public String text;
		public String name;
	}
}
