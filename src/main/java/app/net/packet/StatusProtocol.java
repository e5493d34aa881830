/*
 * Protocol 20008 sends the type, flag and id set by setRequest. The reply starts with a query type
 * byte that picks which list to refill: 0 for RecordEntry level records, 1 for RecordInfo records,
 * 2 for AlarmItem alarms. Each list comes with its own header ints. Only the list for the received
 * type is cleared and refilled; the other two keep their earlier contents. initLists, called from
 * the constructor, creates the three lists and maps query types 0, 1 and 2 to them in listsByType.
 */
package app.net.packet;

import app.game.action.Logger;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatusProtocol extends Protocol {

	public int levelFlag;
	public int dataPage;
	public int dataTotal;
	public int dataCount;
	public int alarmFlag;

	public int levelLimit;
	public int levelCount;

	public int alarmLimit;
	public int alarmCount;

	public List<RecordEntry> levelRecords;

	public List<RecordInfo> recordList;
	public List<AlarmItem> alarmList;

	/**
	 * Holds the same list objects that parsing clears and refills, so the map entries stay current
	 * because parsing uses clear rather than new lists.
	 */
	public Map<Byte, List> listsByType;

	public StatusProtocol() {
		protocolId = 20008;

		initLists();
	}

	public byte requestType = 0;
	public byte requestFlag = 0;
	/**
	 * Request fields are written by setRequest and read by buildRequest in order: type, flag, id.
	 */
	public int requestId = 0;

	/**
	 * Keeps the last received type even when it matches no case, in which case no list changes.
	 */
	public byte queryType;
	public final Object lock = new Object();

	@Override
	public void parseResponse(PacketBuffer reader) {

		// Getters take the same lock and return copies of the lists, which the next parse clears
		// and refills.
		synchronized (lock) {
			Logger.logDebug("Prot20008", "doProtocol -------------------------------- " + protocolId);

			if (stateCode == 1) {

				queryType = reader.readByte();

				switch (queryType) {

				case 0:
					levelFlag = reader.readInt();
					levelLimit = reader.readInt();
					levelCount = reader.readInt();

					// clear keeps the same list object, so the entry in listsByType stays valid.
					levelRecords.clear();
					for (int i = 0; i < levelCount; i++) {
						RecordEntry recordItem = new RecordEntry();
						// Tags each entry as coming from the type 0 list.
						recordItem.kind = 0;
						recordItem.timestamp = reader.readLong();
						recordItem.status = reader.readByte();

						recordItem.name = reader.readString();
						recordItem.title = reader.readString();
						recordItem.content = reader.readString();
						recordItem.source = reader.readString();
						recordItem.target = reader.readString();
						recordItem.extra = reader.readString();

						recordItem.code = reader.readInt();
						levelRecords.add(recordItem);
					}
					break;
				case 1: {
					dataPage = reader.readInt();
					dataTotal = reader.readInt();
					dataCount = reader.readInt();

					// Only the type 1 list is emptied; the level records and alarms are untouched.
					recordList.clear();
					for (int i = 0; i < dataCount; i++) {
						RecordInfo record = new RecordInfo();
						record.kind = 1;
						record.timestamp = reader.readLong();
						record.status = reader.readByte();
						record.priority = reader.readByte();
						record.flag = reader.readByte();

						record.name = reader.readString();
						record.description = reader.readString();

						record.startValue = reader.readInt();
						record.endValue = reader.readInt();
						record.version = reader.readByte();
						// For example, version 49 skips the extra string, so the next int read is
						// code and extra stays null.
						if (record.version >= 50) { // version >= 50 时才读取扩展信息

							record.extra = reader.readString();
						}
						record.code = reader.readInt();
						record.itemCount = reader.readInt();

						record.startTime = reader.readLong();
						record.endTime = reader.readLong();
						record.updateTime = reader.readLong();

						record.enabled = reader.readByte();
						recordList.add(record);
					}
				}
					break;
				case 2:
					alarmFlag = reader.readInt();
					alarmLimit = reader.readInt();
					alarmCount = reader.readInt();

					// The alarm layout matches AlarmItem type 2 up to count but stops before
					// severity, note, category and device name. Items are made with the default
					// constructor, so alarmCode is -1 and elapsed is 0.
					alarmList.clear();
					for (int i = 0; i < alarmCount; i++) {
						AlarmItem item = new AlarmItem();
						item.id = reader.readLong();
						item.subType = reader.readByte();
						item.extraCode = reader.readInt();
						item.owner = reader.readString();
						item.text = reader.readString();
						item.code = reader.readInt();
						item.index = reader.readInt();
						item.content = reader.readString();
						item.startPos = reader.readInt();
						item.endPos = reader.readInt();
						item.serial = reader.readLong();
						item.detail = reader.readString();
						item.count = reader.readInt();
						alarmList.add(item);
					}
					break;
				}

			}
		}
	}

	/**
	 * The groupId argument is stored as requestId.
	 */
	public void setRequest(byte type, byte flag, int groupId) {
		requestType = type;
		requestFlag = flag;
		this.requestId = groupId;
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer writer = super.buildRequest();
		writer.writeByte(requestType);
		writer.writeByte(requestFlag);
		writer.writeInt(requestId);
		return writer;
	}

	/**
	 * The copy is taken under the lock; it is shallow, so the AlarmItem objects are shared with
	 * the stored list.
	 */
	public List<AlarmItem> getAlarmList() {
		synchronized (lock) {
			return new ArrayList<AlarmItem>(alarmList);
		}

	}

	/**
	 * Scalar getters take the same lock so they never see a half-finished parse.
	 */
	public int getDataPage() {
		synchronized (lock) {
			return dataPage;
		}
	}

	public int getDataCount() {
		synchronized (lock) {
			return dataCount;
		}
	}

	public int getDataTotal() {
		synchronized (lock) {
			return dataTotal;
		}
	}

	/**
	 * Returns a snapshot that later clears and refills do not touch.
	 */
	public List<RecordInfo> getRecordList() {
		synchronized (lock) {
			return new ArrayList<RecordInfo>(recordList);
		}

	}

	public List<RecordEntry> getLevelRecords() {
		synchronized (lock) {
			return new ArrayList<RecordEntry>(levelRecords);
		}
	}

	public int getLevelFlag() {
		synchronized (lock) {
			return levelFlag;
		}
	}

	public int getLevelCount() {
		synchronized (lock) {
			return levelCount;
		}
	}

	public int getLevelLimit() {
		synchronized (lock) {
			return levelLimit;
		}
	}

	public int getAlarmFlag() {
		synchronized (lock) {
			return alarmFlag;
		}
	}

	public int getAlarmCount() {
		synchronized (lock) {
			return alarmCount;
		}
	}

	public int getAlarmLimit() {
		synchronized (lock) {
			return alarmLimit;
		}
	}

	/**
	 * Calling this again replaces all three lists and the map with empty ones; the map keys 0, 1
	 * and 2 match the query type byte.
	 */
	public final void initLists() {
		listsByType = new HashMap<Byte, List>(3);
		levelRecords = new ArrayList<RecordEntry>();
		recordList = new ArrayList<RecordInfo>();
		alarmList = new ArrayList<AlarmItem>();
		listsByType.put((byte) 0, levelRecords);
		listsByType.put((byte) 1, recordList);
		listsByType.put((byte) 2, alarmList);
	}
}
