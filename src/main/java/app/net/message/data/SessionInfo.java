/*
 * Paged session exchange for protocol 5013. buildRequest sends a fixed 10 then page (default 1); a
 * response with stateCode 1 yields sessionId, state and count RecordEntry2 entries.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

public class SessionInfo extends Protocol {
	public int sessionId;
	public int state;
	public int count;
	public ArrayList<RecordEntry2> entries;
	public int page = 1;

	public SessionInfo() {
		this.protocolId = 5013;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
		if (stateCode == 1) {
			this.sessionId = buffer.readInt();
			this.state = buffer.readInt();
			this.count = buffer.readInt();
			// Each parse builds a new list that replaces the previous one, and entries stays null
			// before the first parse with stateCode 1.
			this.entries = new ArrayList<>();
			for (int i = 0; i < this.count; i++) {
				RecordEntry2 entry = new RecordEntry2();
				entry.readFrom(buffer);
				this.entries.add(entry);
			}
		}
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer pb = super.buildRequest();
		pb.writeInt(10);
		pb.writeInt(this.page);
		return pb;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
