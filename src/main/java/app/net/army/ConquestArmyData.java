package app.net.army;

import app.net.Protocol;
import app.net.packet.map.BuildingInfo;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Anti-conquest defence of a city (protocol 2010): troops set to defend (buildingId = unit type,
 * buildingName its name, buildingLevel the troops held, buildingX = count, buildingY = stance),
 * the troop capacity and the change cooldown in ms.
 */
public class ConquestArmyData extends Protocol {

	public long cityId;
	public long time;
	public int capacity;
	public int count;
	public ArrayList<BuildingInfo> entries = new ArrayList<BuildingInfo>();

	public ConquestArmyData() {
		protocolId = 2010;
	}

	@Override
	public void parseResponse(PacketBuffer reader) {
		if (stateCode != 1) {
			return;
		}
		time = reader.readLong();
		capacity = reader.readInt();
		count = reader.readInt();
		ArrayList<BuildingInfo> list = new ArrayList<BuildingInfo>();
		for (int i = 0; i < count; i++) {
			BuildingInfo info = new BuildingInfo();
			info.buildingId = reader.readInt();
			info.buildingName = reader.readString();
			info.buildingLevel = reader.readInt();
			info.buildingX = reader.readInt();
			info.buildingY = reader.readInt();
			list.add(info);
		}
		entries = list;
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer writer = super.buildRequest();
		writer.writeLong(cityId);
		return writer;
	}

	/**
	 * The city whose defence is asked for.
	 */
	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public List<BuildingInfo> getEntries() {
		return entries;
	}

	/**
	 * One second off the cooldown.
	 */
	public void tickCountdown() {
		if (time > 0) {
			time -= 1000;
		}
	}
}
