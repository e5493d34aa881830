/*
 * Holds one alarm record and builds it either from a PageEntry or by reading fields straight from
 * a PacketBuffer in one of three layouts, chosen by the type argument. Every constructor first
 * sets alarmCode to -1. The PageEntry constructor and the type 0 and type 1 layouts then pass the
 * level byte to setAlarmCode. The reader constructor ends by computing elapsed from the server
 * clock, so createdTime must already be read by then.
 */
package app.net.packet;

import app.game.hud.CountdownView;
import app.net2.buffer.PacketBuffer;

public class AlarmItem {

	public long id;
	public byte kind;
	public byte subType;
	public byte state;
	public byte level;
	public int alarmCode;
	public String title;
	public String text;
	public int code;
	public int index;
	public int category;
	public String content;
	public String deviceName;
	public int startPos;
	public int endPos;
	public long createdTime;
	public long endTime;
	public long updateTime;
	/**
	 * Set true only by the type 0 reader layout; the PageEntry constructor and type 1 set false,
	 * and type 2 leaves the default false.
	 */
	public boolean fromServer;

	public boolean selected;
	public boolean read;
	public long serial;
	public String detail;
	public int count;

	public byte sourceType;
	public int extraCode;
	public String owner;

	public long elapsed;
	public int severity;
	public String note;

	/**
	 * alarmCode starts at -1, which is what remains when no level is ever mapped.
	 */
	public AlarmItem() {
		alarmCode = -1;
	}

	/**
	 * Copies fields across under different names: category becomes kind, flags becomes state,
	 * state becomes level, size becomes category, label becomes deviceName, rank and priority
	 * become startPos and endPos.
	 */
	public AlarmItem(PageEntry pageItem) {
		alarmCode = -1;

		id = pageItem.id;
		kind = pageItem.category;
		state = pageItem.flags;
		level = pageItem.state;
		setAlarmCode(level);
		title = pageItem.name;
		text = pageItem.path;
		code = pageItem.code;
		index = pageItem.index;
		category = pageItem.size;
		content = pageItem.text;
		deviceName = pageItem.label;
		startPos = pageItem.rank;
		endPos = pageItem.priority;
		createdTime = pageItem.createdTime;
		// PageEntry.startTime is already converted to seconds plus 2, so endTime here matches what
		// the reader constructor produces.
		endTime = pageItem.startTime;
		updateTime = pageItem.endTime;

		fromServer = false;
	}

	/**
	 * Reads must follow the wire order exactly; one missing or extra read shifts every later
	 * field. A type other than 0, 1 or 2 reads nothing.
	 */
	public AlarmItem(PacketBuffer reader, int type) {
		alarmCode = -1;
		sourceType = (byte) type;

		if (type == 0) {
			id = reader.readLong();
			state = reader.readByte();
			level = reader.readByte();
			setAlarmCode(level);
			text = reader.readString();
			code = reader.readInt();
			index = reader.readInt();
			category = reader.readInt();
			content = reader.readString();
			// Category must be read before this check; categories 6 to 8 wrap the device name,
			// e.g. "12" becomes "m12_0".
			if (category >= 6 && category < 9) {
				deviceName = "m" + reader.readString() + "_0";
			} else {
				deviceName = reader.readString();
			}
			startPos = reader.readInt();
			endPos = reader.readInt();
			createdTime = reader.readLong();
			// Milliseconds to seconds, then plus 2: 90500 gives 90, then 92.
			endTime = reader.readLong() / 1000;
			endTime += 2;
			updateTime = reader.readLong();

			fromServer = true;
		} else if (type == 1) {
			id = reader.readLong();
			kind = reader.readByte();
			state = reader.readByte();
			level = reader.readByte();
			setAlarmCode(level);
			title = reader.readString();
			text = reader.readString();
			code = reader.readInt();
			index = reader.readInt();
			category = reader.readInt();
			content = reader.readString();
			deviceName = reader.readString();
			startPos = reader.readInt();
			endPos = reader.readInt();
			createdTime = reader.readLong();
			endTime = reader.readLong() / 1000;
			endTime += 2;
			updateTime = reader.readLong();

			fromServer = false;
		} else if(type==2){
			id = reader.readLong();
			subType = reader.readByte();
			extraCode = reader.readInt();
			owner = reader.readString();
			text = reader.readString();
			code = reader.readInt();
			index = reader.readInt();
			content = reader.readString();
			startPos = reader.readInt();
			endPos = reader.readInt();
			serial = reader.readLong();

			detail = reader.readString();
			count = reader.readInt();
			severity = reader.readInt();
			note = reader.readString();
			// Category comes late in this layout, after note, but still before the device name
			// that depends on it.
			category = reader.readInt();
			if (category >= 6 && category < 9) {
				deviceName = "m" + reader.readString() + "_0";
			} else {
				deviceName = reader.readString();
			}
		}

		// For type 2 or an unknown type createdTime is 0, so elapsed equals the server time
		// itself.
		elapsed = CountdownView.getServerTime() - createdTime;
	}

	// 按等级设置告警码，未知等级保持原值
	public void setAlarmCode(byte lvl) {
		// Level 3 shares its code with levels 0 and -10; e.g. level 2 gives 10001, while level 5
		// leaves -1 after construction.
		if (lvl == 0 || lvl == -10) {
			alarmCode = 10002;
			return;
		}
		if (lvl == 1) {
			alarmCode = 10003;
			return;
		}
		if (lvl == 2) {
			alarmCode = 10001;
			return;
		}
		if (lvl == 3) {
			alarmCode = 10002;
			return;
		}
	}

}
