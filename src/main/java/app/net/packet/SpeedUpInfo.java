package app.net.packet;

import app.net.Protocol;
import app.net.gameinfo.SpeedUpConfig;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * 3006: the barracks of one building (setBuildingId): the units it trains (ids, one ArmyData
 * each), its training queue (queueTime ms left in all) and the diamonds a speed-up costs.
 * itemIds, slotIds and armyIds are ids under the names the pages use.
 */
public class SpeedUpInfo extends Protocol {

	public long buildingId;
	public int diamondCost;
	public ArrayList<Integer> ids = new ArrayList<Integer>();
	public final ArrayList<Integer> itemIds = ids;
	public final ArrayList<Integer> slotIds = ids;
	public final ArrayList<Integer> armyIds = ids;
	public ArrayList<ArmyData> units = new ArrayList<ArmyData>();
	public long queueTime;
	public ArrayList<SpeedUpConfig> queue = new ArrayList<SpeedUpConfig>();
	public int pendingCount;
	public ArrayList<Integer> queueOrder;

	public SpeedUpInfo() {
		protocolId = 3006;
	}

	public void setBuildingId(long buildingId) {
		this.buildingId = buildingId;
	}

	@Override
	public void parseResponse(PacketBuffer reader) {
		if (stateCode == 1) {
			diamondCost = reader.readInt();
			ids.clear();
			units.clear();
			int count = reader.readInt();
			for (int i = 0; i < count; i++) {
				ArmyData unit = new ArmyData();
				unit.readFrom(reader);
				ids.add(unit.armyId);
				units.add(unit);
			}
			queueTime = reader.readLong();
			queue = new ArrayList<SpeedUpConfig>();
			count = reader.readInt();
			for (int i = 0; i < count; i++) {
				SpeedUpConfig entry = new SpeedUpConfig();
				entry.readFrom(reader);
				queue.add(entry);
			}
			pendingCount = queue.size();
		}
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer buffer = super.buildRequest();
		buffer.writeLong(buildingId);
		return buffer;
	}

	public int getCount() {
		return ids.size();
	}

	/**
	 * The unit with the given id, or null.
	 */
	public ArmyData getEntry(int armyId) {
		for (int i = 0; i < units.size(); i++) {
			if (units.get(i).armyId == armyId) {
				return units.get(i);
			}
		}
		return null;
	}

	public ArmyData getCityData(int armyId) {
		return getEntry(armyId);
	}

	public ArmyData getSlotData(int armyId) {
		return getEntry(armyId);
	}

	public ArmyData findArmy(int armyId) {
		return getEntry(armyId);
	}
}
