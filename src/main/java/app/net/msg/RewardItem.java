package app.net.msg;

import app.net2.buffer.PacketBuffer;

/**
 * One reward of a task: count of name, shown with the icon file icon as image kind type;
 * removed 1 marks a reward taken away again.
 */
public class RewardItem {

	public String name;
	public int type;
	public String icon;
	public int count;
	public byte removed;

	public void read(PacketBuffer buffer) {
		name = buffer.readString();
		type = buffer.readInt();
		icon = buffer.readString();
		count = buffer.readInt();
		removed = buffer.readByte();
	}
}
