/*
 * Decodes one server entry in its constructor: a fixed header, three counted lists of channels,
 * nodes and groups, a timestamp, and twelve trailing ints. Each list's int count comes before its
 * entries. The entry constructors read their own fields from the same buffer, so the order of
 * reads is the wire layout.
 */
package app.net.message.data;

import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

public class ServerInfo

{
	/**
	 * These inner classes are non-static, so each instance needs an enclosing ServerInfo, which
	 * the constructor below supplies implicitly.
	 */
	public class ChannelInfo

	{
		public int id;
		public String name;
		public int level;

		public ChannelInfo(PacketBuffer packetSTC) {
			id = packetSTC.readInt();
			name = packetSTC.readString();
			level = packetSTC.readInt();
		}
	}

	public class NodeInfo {
		public int id;
		public String address;
		public int port;
		public int load;

		public NodeInfo(PacketBuffer packetSTC) {
			id = packetSTC.readInt();
			address = packetSTC.readString();
			port = packetSTC.readInt();
			load = packetSTC.readInt();
		}
	}

	public class GroupInfo {
		public int id;
		public String name;
		public int level;
		public int capacity;

		public GroupInfo(PacketBuffer packetSTC) {
			id = packetSTC.readInt();
			name = packetSTC.readString();
			level = packetSTC.readInt();
			capacity = packetSTC.readInt();
		}
	}

	public int serverId;
	public String serverName;
	public int status;
	public int capacity;
	public int online;
	public int rank;
	public int flags;
	public int version;
	public long timestamp;
	public ArrayList<ChannelInfo> channels = new ArrayList();
	public ArrayList<NodeInfo> nodes = new ArrayList();
	public ArrayList<GroupInfo> groups = new ArrayList();
	public int stat1;
	public int stat2;
	public int stat3;
	public int stat4;
	public int stat5;
	public int stat6;
	public int stat7;
	public int stat8;
	public int stat9;
	public int stat10;
	public int stat11;
	public int stat12;

	public ServerInfo(PacketBuffer packetSTC) {
		serverId = packetSTC.readInt();
		serverName = packetSTC.readString();
		status = packetSTC.readInt();
		capacity = packetSTC.readInt();
		online = packetSTC.readInt();
		rank = packetSTC.readInt();
		flags = packetSTC.readInt();
		version = packetSTC.readInt();

		// count is reused for all three lists, and each readInt before a loop sets how many
		// entries follow. For example, 2 means two ChannelInfo records of int, string, int.
		int count = packetSTC.readInt();
		channels.clear();
		for (int i = 0; i < count; i++) {
			channels.add(new ChannelInfo(packetSTC));
		}
		count = packetSTC.readInt();
		nodes.clear();
		for (int i = 0; i < count; i++) {
			nodes.add(new NodeInfo(packetSTC));
		}
		count = packetSTC.readInt();
		groups.clear();
		for (int i = 0; i < count; i++) {
			groups.add(new GroupInfo(packetSTC));
		}
		// timestamp and the stat ints come after all list entries, so a wrong entry layout shifts
		// every later field.
		timestamp = packetSTC.readLong();

		stat1 = packetSTC.readInt();
		stat2 = packetSTC.readInt();
		stat3 = packetSTC.readInt();
		stat4 = packetSTC.readInt();
		stat5 = packetSTC.readInt();
		stat6 = packetSTC.readInt();
		stat7 = packetSTC.readInt();
		stat8 = packetSTC.readInt();
		stat9 = packetSTC.readInt();
		stat10 = packetSTC.readInt();
		stat11 = packetSTC.readInt();
		stat12 = packetSTC.readInt();
	}
}
