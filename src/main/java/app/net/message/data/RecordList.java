/*
 * Response for protocol 5038, parsed under a static lock shared by every instance. When stateCode
 * is 1, it reads a title, total and rowCount, then the rows: kind 2 rows go to primary and all
 * others to secondary, after which pageCount is set from secondary.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;
import java.util.List;

public class RecordList extends Protocol {
	public static final Object lock = new Object();
	public String title;
	public int total;
	public int rowCount;
	public List<ItemRecord> primary;
	public List<ItemRecord> secondary;
	public final List<ItemRecord> pageItems = new ArrayList<>(10);
	public int page = 1;
	public int pageCount = 1;

	public RecordList() {
		this.protocolId = 5038;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
		synchronized (lock) {
			if (stateCode == 1) {
				this.title = buffer.readString();
				this.total = buffer.readInt();
				this.rowCount = buffer.readInt();
				this.primary = new ArrayList<>();
				this.secondary = new ArrayList<>();
				for (int i = 0; i < this.rowCount; i++) {
					ItemRecord record = new ItemRecord();
					record.value = buffer.readLong();
					record.name = buffer.readString();
					record.id = buffer.readInt();
					record.kind = buffer.readByte();
					if (record.kind == 2) {
						this.primary.add(record);
					} else {
						this.secondary.add(record);
					}
				}
				this.pageCount = this.countMaxPages();
			}
		}
	}

	/**
	 * Takes the ceiling of secondary's size over ten, with a minimum of one. 23 records give 2
	 * full pages plus one for the remainder, so 3; zero records give 1. secondary must already be
	 * set by a parse.
	 */
	public final int countMaxPages() {
		int pages = this.secondary.size() / 10;
		if (this.secondary.size() % 10 > 0) {
			pages++;
		}
		return pages > 0 ? pages : 1;
	}
}
