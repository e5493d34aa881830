package app.net.data;

import java.util.ArrayList;

import app.battle.map.TileCodes;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Troops of the current city (protocol 2003) with the city's production, natural decline and
 * trend. Units are grouped by TileCodes.getCategory of their type (1 troops, 2 other units).
 */
public class ArmyListData extends Protocol
{
	public int production;
	public int decline;
	public int trend;
	public ArrayList<ArmyEntry> armies = new ArrayList<ArmyEntry>();

	public ArmyListData()
	{
		protocolId = 2003;
	}

	@Override
	public void parseResponse(PacketBuffer buffer)
	{
		if (stateCode != 1) {
			return;
		}
		production = buffer.readInt();
		decline = buffer.readInt();
		trend = buffer.readInt();
		int count = buffer.readInt();
		ArrayList<ArmyEntry> list = new ArrayList<ArmyEntry>();
		for (int i = 0; i < count; i++) {
			ArmyEntry entry = new ArmyEntry();
			entry.readFrom(buffer);
			list.add(entry);
		}
		armies = list;
	}

	/**
	 * The entries whose unit type is of the given category.
	 */
	public ArrayList<ArmyEntry> getByType(byte category)
	{
		ArrayList<ArmyEntry> list = new ArrayList<ArmyEntry>();
		for (int i = 0; i < armies.size(); i++) {
			if (TileCodes.getCategory(armies.get(i).armyId) == category) {
				list.add(armies.get(i));
			}
		}
		return list;
	}

	public ArrayList<ArmyEntry> getArmies(byte category)
	{
		return getByType(category);
	}
}
