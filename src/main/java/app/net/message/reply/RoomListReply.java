/*
 * Sends a room id and a map id. When stateCode is 1, it reads owner, state, name and a counted
 * list of room members into the reused members list.
 */
package app.net.message.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

public class RoomListReply extends Protocol {
	public int roomId;
	public int mapId;
	public int owner;
	public int state;
	public String roomName;
	public int count;
	public ArrayList<RoomMember> members = new ArrayList();

	public RoomListReply() {
		protocolId = 8011;
	}

	@Override
	public void parseResponse(PacketBuffer packetSTC) {
		if (stateCode == 1) {
			owner = packetSTC.readInt();
			state = packetSTC.readInt();
			roomName = packetSTC.readString();
			count = packetSTC.readInt();
			members.clear();
			for (int i = 0; i < count; i++) {
				// Each member is a long id followed by four strings: name, title, guild and
				// status. count sets how many follow, and a count of zero or less leaves members
				// empty.
				RoomMember data = new RoomMember();
				data.id = packetSTC.readLong();
				data.name = packetSTC.readString();
				data.title = packetSTC.readString();
				data.guild = packetSTC.readString();
				data.status = packetSTC.readString();
				members.add(data);
			}
		}
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer packetCTS = super.buildRequest();
		packetCTS.writeInt(roomId);
		packetCTS.writeInt(mapId);
		return packetCTS;
	}
}
