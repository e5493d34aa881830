package app.net.message.reply;

import app.net2.buffer.PacketBuffer;

/**
 * One member of a GroupEntry (8020). Members of group 101 are timed channels (index, label, time
 * left); members of other groups are items with an id and a value.
 */
public class GroupMember {
	public int id;
	public int index;
	public String label;
	public long remainingMillis;
	public int memberId;
	public int value;

	public void readFrom(PacketBuffer packetSTC, int groupId) {
		id = packetSTC.readInt();
		if (groupId == 101) {
			index = packetSTC.readInt();
			label = packetSTC.readString();
			remainingMillis = packetSTC.readLong();
		} else {
			memberId = packetSTC.readInt();
			value = packetSTC.readInt();
		}
	}
}
