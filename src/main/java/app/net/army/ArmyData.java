/*
 * Builds the request for one army's detail and reads the reply. buildRequest writes armyId after
 * the base request, and parseResponse reads fixed fields in wire order, then three counted lists.
 * armyId is set before sending and is overwritten by the id the reply carries.
 */
package app.net.army;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * Detail of one army (protocol 19002): owner, route, timers, officer, troops, cargo and
 * reinforcements. The reply repeats the army id that was asked for.
 */
public class ArmyData extends Protocol {

	public long armyId;
	public long id;
	public long targetId;
	public long sourceId;
	public byte enemy;
	public int type;
	public byte state;
	public long stateTime;
	public long remainSeconds;
	public long speed;
	public String captainName;
	public String unionName;
	public String departurePlace;
	public int departureX;
	public int departureY;
	public String destinationPlace;
	public int targetX;
	public int targetY;
	public byte ambushFlag;
	public int numberMode;
	public int totalNumber;
	public String officerName;
	public String officerIcon;
	public int officerLevel;
	public byte officerStatus;
	public int totalLoad;
	public int armyCount;
	public ArrayList<ArmyUnitItem> armyUnits = new ArrayList<ArmyUnitItem>();
	public int resourceCount;
	public ArrayList<ResourceItem> resources = new ArrayList<ResourceItem>();
	public int reinforceCount;
	public ArrayList<ArmyUnitItem> reinforcements = new ArrayList<ArmyUnitItem>();

	public ArmyData() {
		protocolId = 19002;
	}

	@Override
	public void parseResponse(PacketBuffer reader) {
		// Any other stateCode leaves every field, lists included, as an earlier parse left it.
		if (stateCode != 1) {
			return;
		}
		// A single long fills all four id fields, so armyId then holds the echoed id for the next
		// request.
		armyId = id = targetId = sourceId = reader.readLong();
		enemy = reader.readByte();
		// Read as one byte, so values run only from -128 to 127 once widened to int.
		type = reader.readByte();
		state = reader.readByte();
		stateTime = reader.readLong();
		remainSeconds = reader.readLong();
		speed = reader.readLong();
		captainName = reader.readString();
		unionName = reader.readString();
		departurePlace = reader.readString();
		departureX = reader.readInt();
		departureY = reader.readInt();
		destinationPlace = reader.readString();
		targetX = reader.readInt();
		targetY = reader.readInt();
		ambushFlag = reader.readByte();
		// numberMode is also a byte on the wire, widened to int.
		numberMode = reader.readByte();
		totalNumber = reader.readInt();
		officerName = reader.readString();
		officerIcon = reader.readString();
		officerLevel = reader.readInt();
		officerStatus = reader.readByte();
		totalLoad = reader.readInt();
		armyCount = reader.readInt();
		// The counts and pairs must be read in this order; a count of zero or less yields an empty
		// list.
		armyUnits = readUnits(reader, armyCount);
		resourceCount = reader.readInt();
		// A fresh list on each parse, so items from an earlier reply are not kept.
		resources = new ArrayList<ResourceItem>();
		for (int i = 0; i < resourceCount; i++) {
			ResourceItem item = new ResourceItem();
			item.resourceType = reader.readByte();
			item.amount = reader.readInt();
			resources.add(item);
		}
		reinforceCount = reader.readInt();
		reinforcements = readUnits(reader, reinforceCount);
	}

	/**
	 * Each entry is two ints, unit type then count; armyUnits and reinforcements share this
	 * layout.
	 */
	private static ArrayList<ArmyUnitItem> readUnits(PacketBuffer reader, int count) {
		ArrayList<ArmyUnitItem> list = new ArrayList<ArmyUnitItem>();
		for (int i = 0; i < count; i++) {
			ArmyUnitItem item = new ArmyUnitItem();
			item.unitType = reader.readInt();
			item.count = reader.readInt();
			list.add(item);
		}
		return list;
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer writer = super.buildRequest();
		// armyId is the only payload after what the base request holds.
		writer.writeLong(armyId);
		return writer;
	}

	public void setArmyId(long armyId) {
		this.armyId = armyId;
	}

	public void setTargetId(long armyId) {
		this.armyId = armyId;
	}
}
