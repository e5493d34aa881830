/*
 * Response for protocol 5062. It reads count RecordItem entries into a map keyed by slot plus
 * group times 540, then reorders the map newest time first.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RecordMap extends Protocol {
	public int count;
	public HashMap<Integer, RecordItem> records = new HashMap<Integer, RecordItem>();

	public RecordMap() {
		this.protocolId = 5062;
	}

	@Override
	public void parseResponse(PacketBuffer buf) {
		int i;
		this.count = buf.readInt();
		this.records.clear();
		for (i = 0; i < this.count; i++) {
			RecordItem record = new RecordItem();
			// Under that key, slot 3 in group 2 maps to 1083. A record sharing a key replaces the
			// earlier one, so records may end up smaller than count.
			record.readFrom(buf);
			// key combines group and slot
			this.records.put(record.slot + record.group * 540, record);
		}
		// With zero or one record nothing needs ordering, so the map stays the plain HashMap.
		if (this.count > 1) {
			this.records = this.sortByTime(this.records);
		}
	}

	/**
	 * Sorts entries by descending time and copies them into a LinkedHashMap, whose insertion order
	 * keeps that sequence even though the declared type is HashMap.
	 */
	public HashMap<Integer, RecordItem> sortByTime(HashMap<Integer, RecordItem> unsortMap) {
		ArrayList<Map.Entry<Integer, RecordItem>> list = new ArrayList<>(unsortMap.entrySet());
		Collections.sort(list, new Comparator<Map.Entry<Integer, RecordItem>>() {
			@Override
			public int compare(Map.Entry<Integer, RecordItem> obj1, Map.Entry<Integer, RecordItem> obj2) {
				if (obj2.getValue().time - obj1.getValue().time > 0L) {
					return 1;
				}
				if (obj2.getValue().time - obj1.getValue().time < 0L) {
					return -1;
				}
				return 0;
			}
		});
		LinkedHashMap<Integer, RecordItem> result = new LinkedHashMap<Integer, RecordItem>();
		for (Map.Entry<Integer, RecordItem> entry : list) {
			result.put(entry.getKey(), entry.getValue());
		}
		return result;
	}
}
