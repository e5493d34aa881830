/*
 * Protocol 20009 asks for the detail of one event by a state byte and an id, and parses an
 * EventDetail whose body layout depends on a kind byte. setState fills the request fields under
 * writeLock, and buildRequest reads them under the same lock. The parsed detail is guarded by
 * readLock, which getDetail also takes.
 */
package app.net.packet;

import app.game.action.Logger;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

public class DetailProtocol extends Protocol {

	public byte state;
	public long id;

	public EventDetail detail;

	public final Object readLock = new Object();
	public final Object writeLock = new Object();

	public DetailProtocol() {
		protocolId = 20009;
	}

	@Override
	public void parseResponse(PacketBuffer reader) {
		synchronized (readLock) {
			Logger.logDebug("Prot", "doProtocol -------------------------------- " + protocolId);

			if (stateCode == 1) {

				// A new EventDetail is built on each success, so an object returned earlier is not
				// changed.
				detail = new EventDetail();

				detail.title = reader.readString();
				detail.message = reader.readString();
				detail.kind = reader.readByte();

				// Kind 0 reads five ints, kind 1 a label and value, and kinds 2, 6, 7 and 8 a
				// counted list. Any other kind reads no body and goes straight to total.
				switch (detail.kind) {
				case 0:

					detail.summary = new DetailSummary();

					detail.summary.first = reader.readInt();

					detail.summary.second = reader.readInt();

					detail.summary.third = reader.readInt();

					detail.summary.fourth = reader.readInt();

					detail.summary.fifth = reader.readInt();

					break;
				case 1:
					detail.detail = new LabeledValue();
					detail.detail.label = reader.readString();
					detail.detail.value = reader.readInt();
					break;
				case 2:
				case 6:
				case 7:
				case 8:

					// level is the item count here: 3 means three title and count pairs follow.
					detail.level = reader.readInt();
					detail.items = new ArrayList<ListItem>(detail.level);
					for (int i = 0; i < detail.level; i++) {
						ListItem item = new ListItem();
						item.title = reader.readString();
						item.count = reader.readInt();
						detail.items.add(item);
					}
					break;
				}

				// total is read after the body for every kind, so the body must be fully read
				// first.
				detail.total = reader.readInt();

			}
		}

	}

	@Override
	public PacketBuffer buildRequest() {
		synchronized (writeLock) {
			PacketBuffer writer = super.buildRequest();

			writer.writeByte(state);
			writer.writeLong(id);
			return writer;
		}
	}

	/**
	 * Returns null until the first successful parse.
	 */
	public EventDetail getDetail() {
		synchronized (readLock) {
			return detail;
		}
	}

	public void setState(byte state, long id) {
		synchronized (writeLock) {
			this.state = state;
			this.id = id;
		}
	}

}
