/*
 * Requests a page of alarms for a group, either the whole group or an index range, and parses the
 * reply into AlarmItem objects with the type 2 layout. Callers choose the request shape with
 * setGroupOnly or setGroupRange before buildRequest runs, since the range is written only when
 * mode is 1.
 */
package app.net.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

public class AlarmListProtocol extends Protocol {

	public int groupId;
	public byte mode;
	public int startIndex;
	public int endIndex;

	public byte result;
	public int pageNo;
	public int pageSize;
	public int count;
	public ArrayList<AlarmItem> items;

	public AlarmListProtocol() {
		protocolId = 20002;

		items = new ArrayList<AlarmItem>();
	}

	@Override
	public void parseResponse(PacketBuffer reader) {

		if (stateCode == 1) {

			result = reader.readByte();
			pageNo = reader.readInt();
			pageSize = reader.readInt();
			count = reader.readInt();

			// Cleared first so items holds only the latest reply; a count of 0 leaves it empty.
			items.clear();
			for (int i = 0; i < count; i++) {
				items.add(new AlarmItem(reader, 2));
			}
		}

	}

	public void setGroupOnly(int groupNo) {
		groupId = groupNo;
		mode = 0;
	}

	public void setGroupRange(int groupNo, int start, int end) {
		groupId = groupNo;
		mode = 1;
		startIndex = start;
		endIndex = end;
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer writer = super.buildRequest();

		// A constant 10 goes ahead of the group id on every request.
		writer.writeByte((byte) 10);
		writer.writeInt(groupId);
		writer.writeByte(mode);
		// Mode 0 ends the request after the mode byte; start and end are sent only for mode 1.
		if (mode == 1) {
			writer.writeInt(startIndex);
			writer.writeInt(endIndex);
		}

		return writer;
	}

}
