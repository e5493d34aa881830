/*
 * One group read from the wire: id, member count, then that many GroupMember records, each given
 * this group's id. members is rebuilt on every read.
 */
package app.net.message.reply;

import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

public class GroupEntry {
	public int size;
	public int id;
	public ArrayList<GroupMember> members;

	public void readFrom(PacketBuffer packetSTC) {
		id = packetSTC.readInt();
		size = packetSTC.readInt();
		members = new ArrayList();
		for (int i = 0; i < size; i++) {
			GroupMember groupMemberData = new GroupMember();
			groupMemberData.readFrom(packetSTC, id);
			members.add(groupMemberData);
		}
	}
}
