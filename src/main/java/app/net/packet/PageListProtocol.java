/*
 * Protocol 19010 requests a page of entries for the mode and sort value set by setMode. It reads
 * the entries, sorts them by startTime ascending, moves entries with state 2 to the front, and
 * stores the list in entriesByKey under the current mode. The key is the mode at parse time, so
 * mode must not change between building a request and parsing its reply. Lists stored for other
 * modes stay in the map.
 */
package app.net.packet;

import android.util.SparseArray;

import app.game.action.Logger;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

public class PageListProtocol extends Protocol {

	public byte mode;
	public int sortMode;

	public int pageIndex;
	public int totalCount;
	public int entryCount;
	public SparseArray<ArrayList<PageEntry>> entriesByKey;

	public PageListProtocol() {
		protocolId = 19010;
	}

	@Override
	public void parseResponse(PacketBuffer reader) {
		Logger.logDebug("Prot", "doProtocol -------------------------------- " + protocolId);

		if (stateCode == 1) {

			pageIndex = reader.readInt();
			totalCount = reader.readInt();
			int count = reader.readInt();
			entryCount = count;

			int sortSize;
			int pivotIdx;
			int examineIdx;
			long pivotTime;
			PageEntry pageItem;
			int itemState;
			ArrayList<PageEntry> entryList = new ArrayList<PageEntry>();

			for (int i = 0; i < count; i++) {
				entryList.add(new PageEntry(reader));
			}

			// ---------- 按时间升序排序-------------------------
			sortSize = entryList.size();
			if (sortSize > 0) {
				ArrayList<PageEntry> sortedList = new ArrayList<PageEntry>(sortSize);
				// Selection sort: each pass takes the smallest startTime left, and the <= test
				// makes the later entry win ties. For times [5, 3a, 3b], 3b is taken first, giving
				// [3b, 3a, 5].
				while (sortSize > 0) {
					pivotIdx = 0;
					pivotTime = entryList.get(0).startTime;
					for (examineIdx = 1; examineIdx < sortSize; examineIdx++) {
						long examineTime = entryList.get(examineIdx).startTime;
						if (examineTime <= pivotTime) {
							pivotTime = examineTime;
							pivotIdx = examineIdx;
						}
					}
					sortedList.add(entryList.get(pivotIdx));
					entryList.remove(pivotIdx);
					sortSize--;
				}
				entryList = sortedList;
			}

			// 将状态为2的项移到列表最前面
			for (int i = 0; i < entryList.size(); i++) {
				pageItem = entryList.get(i);

				itemState = pageItem.state;

				// Each state 2 entry is reinserted at index 0, which shifts earlier entries right
				// so the loop still reaches the next original entry. For [A, B2, C, D2] the result
				// is [D2, B2, A, C], with state 2 entries in reverse order.
				if (itemState == 2) {
					entryList.remove(i);
					entryList.add(0, pageItem);
				}

			}
			// The map is created on first use and kept across responses.
			if (entriesByKey == null) {
				entriesByKey = new SparseArray<ArrayList<PageEntry>>();
			}
			entriesByKey.put(mode, entryList);
		}

	}

	public void setMode(byte mode, int sort) {
		this.mode = mode;
		sortMode = sort;
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer writer = super.buildRequest();

		// Request body order is sort value, a constant 10, then the mode byte.
		writer.writeInt(sortMode);
		writer.writeInt(10);
		writer.writeByte(mode);

		return writer;
	}

}
