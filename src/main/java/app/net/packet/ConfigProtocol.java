/*
 * Protocol 20010 sends the type, source and limit stored by setRequest, and parses a paged list of
 * RecordEntry records. Two locks split the work: writeLock guards the request fields between
 * setRequest and buildRequest, and readLock guards the parsed page fields between parseResponse
 * and the getters. A request can therefore be built while a response is being read.
 */
package app.net.packet;

import app.game.action.Logger;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.List;

public class ConfigProtocol extends Protocol {

	public byte source;
	public byte type;
	public int limit;

	public int pageNo;
	public int pageSize;
	public int count;
	public List<RecordEntry> records;

	public final Object writeLock = new Object();
	public final Object readLock = new Object();

	public ConfigProtocol() {
		protocolId = 20010;
	}

	@Override
	public void parseResponse(PacketBuffer reader) {
		synchronized (readLock) {
			Logger.logDebug("Prot", "doProtocol -------------------------------- " + protocolId);

			if (stateCode == 1) {

				pageNo = reader.readInt();
				pageSize = reader.readInt();
				count = reader.readInt();

				// Each successful parse makes a new list sized by count, so a list returned
				// earlier by getRecords is not added to by later parses.
				records = new ArrayList<RecordEntry>(count);

				for (int i = 0; i < count; i++) {
					RecordEntry item = new RecordEntry();
					// Per record: long timestamp, status byte, six strings, then an int code.
					item.timestamp = reader.readLong();
					item.status = reader.readByte();

					item.name = reader.readString();
					item.title = reader.readString();
					item.content = reader.readString();
					item.source = reader.readString();
					item.target = reader.readString();
					item.extra = reader.readString();

					item.code = reader.readInt();
					records.add(item);
				}

			}
		}

	}

	@Override
	public PacketBuffer buildRequest() {
		synchronized (writeLock) {
			PacketBuffer writer = super.buildRequest();

			// Type is written before source, followed by the limit.
			writer.writeByte(type);
			writer.writeByte(source);
			writer.writeInt(limit);
			return writer;
		}
	}

	/**
	 * tag is stored as source and pageSize as limit; both are written by the next buildRequest.
	 */
	public void setRequest(byte type, byte tag, int pageSize) {
		synchronized (writeLock) {
			this.type = type;
			this.source = tag;
			this.limit = pageSize;
		}
	}

	/**
	 * Returns the stored list itself, not a copy; it is null until the first successful parse.
	 */
	public List<RecordEntry> getRecords() {
		synchronized (readLock) {
			return records;
		}
	}

	public int getPageNo() {
		synchronized (readLock) {
			return pageNo;
		}
	}

	public int getCount() {
		synchronized (readLock) {
			return count;
		}
	}

	public byte getType() {
		return this.type;
	}

	public int getPageSize() {
		synchronized (readLock) {
			return pageSize;
		}
	}
}
