/*
 * Response parser for protocol 5044. It reads a count, then that many short-form slots, then a
 * second count and that many full-form slots, all into one list.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

public class CombinedList extends Protocol {
	public ArrayList<SlotData> entries;
	public int firstCount;
	public int secondCount;

	public CombinedList() {
		this.protocolId = 5044;
		this.entries = new ArrayList<>();
	}

	@Override
	public void parseResponse(PacketBuffer buf) {
		if (stateCode == 1) {
			int i;
			// Clearing first lets a repeated parse replace the list. Short-form slots keep type 0
			// and full-form ones type 1, so the two groups stay distinguishable.
			this.entries.clear();
			this.firstCount = buf.readInt();
			for (i = 0; i < this.firstCount; i++) {
				SlotData slot = new SlotData();
				slot.readFromShort(buf);
				this.entries.add(slot);
			}
			this.secondCount = buf.readInt();
			for (i = this.firstCount; i < this.firstCount + this.secondCount; i++) {
				SlotData slot = new SlotData();
				slot.readFromFull(buf);
				this.entries.add(slot);
			}
		}
	}
}
