/*
 * Protocol 20006 requests alarms for a group and level, optionally limited to an index range. It
 * stores the parsed AlarmItem list in alarmsByLevel, keyed by the level held at parse time.
 * setLevelOnly and setLevelRange choose the request shape, and buildRequest adds start and end
 * only when type is 1. Group and level both default to 1.
 */
package app.net.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingsProtocol extends Protocol {

	public int groupId;
	public byte level;
	public byte type;
	public int start;
	public int end;

	public byte status;
	public int version;
	public int total;
	public int listCount;

	public HashMap<Byte, ArrayList<AlarmItem>> alarmsByLevel;

	public SettingsProtocol() {
		groupId = 1;
		level = 1;
		protocolId = 20006;
	}

	@Override
	public void parseResponse(PacketBuffer reader) {

		if (stateCode == 1) {
			status = reader.readByte();
			version = reader.readInt();
			total = reader.readInt();
			listCount = reader.readInt();

			// A new list is built each time and replaces any earlier list for the same level.
			ArrayList<AlarmItem> alarmList = new ArrayList<AlarmItem>();
			for (int i = 0; i < listCount; i++) {
				alarmList.add(new AlarmItem(reader, 2));
			}

			if (alarmsByLevel == null) {
				alarmsByLevel = new HashMap<Byte, ArrayList<AlarmItem>>();
			}

			// The key is the current level field, so it must not change between buildRequest and
			// parsing the reply.
			alarmsByLevel.put(Byte.valueOf(level), alarmList);
		}

	}

	public void setLevelOnly(byte level, int groupId) {
		this.level = level;
		this.groupId = groupId;
		type = 0;
	}

	public void setLevelRange(byte level, int groupId, int start, int end) {
		this.level = level;
		this.groupId = groupId;
		type = 1;
		this.start = start;
		this.end = end;
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer writer = super.buildRequest();
		writer.writeInt(groupId);

		// A constant 10 is written between the group id and the level.
		writer.writeInt(10);
		writer.writeByte(level);
		writer.writeByte(type);

		if (type == 1) {
			writer.writeInt(start);
			writer.writeInt(end);
		}

		return writer;
	}

}
