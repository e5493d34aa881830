/*
 * Player record that several messages fill from the wire, with one read method per layout:
 * minimal, with stats, core, extended, nested friend, battle and summary. Each method overwrites
 * only the fields its layout carries, so other fields keep whatever an earlier read left.
 * readExtended reads each friend through readNested. Every method relies on the exact field order
 * of its layout.
 */
package app.net.message.data;

import app.game.hud.CountdownView;
import app.net.GameData;
import app.net.server.ServerTimeData;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

public class PlayerData {
	public int id;
	public int slot;
	public String nickname;
	public int zone;
	public int vip;
	public String title;
	public int level;
	public long exp;
	public byte flag;
	public String account;
	public String name;
	public String guild;
	public byte sex;
	public boolean online;
	public long lastLogin;
	public long createTime;
	public ArrayList<PlayerData> friends;
	public int friendCount;
	public int rank;
	public long loginTime;
	public int hasCapital;
	public int capitalLevel;
	public byte kind;
	public byte tier;

	public void readCore(PacketBuffer packetSTC) {
		id = packetSTC.readInt();
		slot = packetSTC.readInt();
		zone = packetSTC.readInt();
		vip = packetSTC.readInt();
		nickname = packetSTC.readString();
		title = packetSTC.readString();
		level = packetSTC.readInt();
		exp = packetSTC.readLong();
		flag = packetSTC.readByte();
		slot = packetSTC.readInt();
	}

	public void readExtended(PacketBuffer packetSTC) {
		id = packetSTC.readInt();
		nickname = packetSTC.readString();
		account = packetSTC.readString();
		title = packetSTC.readString();
		level = packetSTC.readInt();
		rank = packetSTC.readInt();
		sex = packetSTC.readByte();
		// online is true only when the byte is exactly 1. Any other value, such as 2, gives false.
		online = (packetSTC.readByte() == 1);
		lastLogin = packetSTC.readLong();
		// lastLogin keeps the raw timestamp, and loginTime becomes it minus current server time.
		// That time is taken from CountdownView or, when that reports 0, from the ServerTimeData
		// under key 1. For example, 5000 with a server time of 4200 gives 800.
		loginTime = lastLogin;
		if (CountdownView.getServerTime() == 0L)
			loginTime -= ((ServerTimeData) GameData.getInstance().getData(1)).serverTime;
		 else
			loginTime -= CountdownView.getServerTime();
		createTime = packetSTC.readLong();
		zone = packetSTC.readInt();
		exp = packetSTC.readLong();
		name = packetSTC.readString();
		guild = packetSTC.readString();
		friendCount = packetSTC.readInt();
		// A new friends list is built on every read, so earlier friend entries are dropped. A
		// friendCount of zero or less leaves it empty.
		friends = new ArrayList();
		for (int i = 0; i < friendCount; i++) {
			PlayerData senderData = new PlayerData();
			senderData.readNested(packetSTC);
			friends.add(senderData);
		}
		slot = packetSTC.readInt();
		// A single-byte flag. capitalLevel follows only when it equals 1; otherwise capitalLevel keeps its
		// old value.
		hasCapital = packetSTC.readByte();
		if (hasCapital == 1) {
			capitalLevel = packetSTC.readInt();
		}
		kind = packetSTC.readByte();
		tier = packetSTC.readByte();
	}

	/**
	 * Minimal layout, used for BagData's first list: id, slot and nickname only.
	 */
	public void readMinimal(PacketBuffer packetSTC) {
		id = packetSTC.readInt();
		slot = packetSTC.readInt();
		nickname = packetSTC.readString();
	}

	public void readWithStats(PacketBuffer packetSTC) {
		id = packetSTC.readInt();
		slot = packetSTC.readInt();
		nickname = packetSTC.readString();
		zone = packetSTC.readInt();
		level = packetSTC.readInt();
		exp = packetSTC.readLong();
	}

	public void readNested(PacketBuffer packetSTC) {
		nickname = packetSTC.readString();
		zone = packetSTC.readInt();
		level = packetSTC.readInt();
	}

	public void readBattle(PacketBuffer packetSTC) {
		id = packetSTC.readInt();
		zone = packetSTC.readInt();
		nickname = packetSTC.readString();
		account = packetSTC.readString();
		level = packetSTC.readInt();
		exp = packetSTC.readLong();
		slot = packetSTC.readInt();
		tier = packetSTC.readByte();
	}

	/**
	 * readBattleAlt and readBattleSecond both delegate to readBattle, so all three read the same
	 * layout.
	 */
	public void readBattleAlt(PacketBuffer packetSTC) {
		readBattle(packetSTC);
	}

	public void readBattleSecond(PacketBuffer packetSTC) {
		readBattle(packetSTC);
	}

	public void readSummary(PacketBuffer packetSTC) {
		nickname = packetSTC.readString();
		account = packetSTC.readString();
		title = packetSTC.readString();
		level = packetSTC.readInt();
		rank = packetSTC.readInt();
		zone = packetSTC.readInt();
		exp = packetSTC.readLong();
		name = packetSTC.readString();
		slot = packetSTC.readInt();
		// Here hasCapital is a full int and capitalLevel is always read, unlike in readExtended.
		hasCapital = packetSTC.readInt();
		capitalLevel = packetSTC.readInt();
		tier = packetSTC.readByte();
		createTime = packetSTC.readLong();
	}
}
