/*
 * Reads the player's city list on state 1 and lets callers find a city by id. parseResponse reads
 * a flag byte (also copied into intelFlag), a status byte and a count, then that many CityEntry
 * records into a new list. That list replaces both entries and cities. findCity scans it, and the
 * five other lookup methods only forward to findCity.
 */
package app.net.data;

import java.util.ArrayList;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * The player's cities (protocol 2001), looked up by city id.
 */
public class ArmyIntelList extends Protocol
{
	public byte scoreEnabled;
	public byte intelFlag;
	public byte status;
	public int count;
	public int cityCount;
	public int total;
	public ArrayList<CityEntry> entries = new ArrayList<CityEntry>();
	/**
	 * Starts as the same list object as entries, and parseResponse points both at each new list,
	 * so the two names stay the same list.
	 */
	public ArrayList<CityEntry> cities = entries;

	public ArmyIntelList()
	{
		protocolId = 2001;
	}

	@Override
	public void parseResponse(PacketBuffer buffer)
	{
		if (stateCode != 1) {
			return;
		}
		scoreEnabled = buffer.readByte();
		intelFlag = scoreEnabled;
		status = buffer.readByte();
		count = buffer.readInt();
		ArrayList<CityEntry> list = new ArrayList<CityEntry>();
		for (int i = 0; i < count; i++) {
			CityEntry entry = new CityEntry();
			entry.readFrom(buffer);
			list.add(entry);
		}
		cityCount = total = count;
		entries = cities = list;
	}

	/**
	 * The city with this id, or null.
	 */
	public CityEntry findCity(long id)
	{
		// A linear scan that returns the first city with a matching id, or null when none matches
		// or no reply has filled the list yet.
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).id == id) {
				return entries.get(i);
			}
		}
		return null;
	}

	public CityEntry getCity(long id)
	{
		return findCity(id);
	}

	public CityEntry getCityById(long id)
	{
		return findCity(id);
	}

	public CityEntry getCityEntry(long id)
	{
		return findCity(id);
	}

	public CityEntry getEntry(long id)
	{
		return findCity(id);
	}

	public CityEntry queryByTime(long id)
	{
		return findCity(id);
	}
}
