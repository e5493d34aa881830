/*
 * When stateCode is 1, reads an int count and then that many GroupEntry records into a freshly
 * built groups list. Otherwise groups keeps its previous value.
 */
package app.net.message.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

public class GroupListReply extends Protocol {
	public int count;
	public ArrayList<GroupEntry> groups;

	public GroupListReply() {
		protocolId = 8020;
	}

	@Override
	public void parseResponse(PacketBuffer packetSTC) {
		if (stateCode == 1) {
			count = packetSTC.readInt();
			groups = new ArrayList();
			for (int i = 0; i < count; i++) {
				GroupEntry groupData = new GroupEntry();
				groupData.readFrom(packetSTC);
				groups.add(groupData);
			}
		}
	}
}
