/*
 * Holds one city from the 2001 list, read in wire order: readFrom reads each field in turn, so
 * moving one read shifts every later field. Coordinates are given by getPosX and getPosY, and as
 * "x,y" text by getLocation and getCode.
 */
package app.net.data;

import app.net2.buffer.PacketBuffer;

/**
 * One of the player's cities in the 2001 city list.
 */
public class CityEntry
{
	public long id;
	public String name;
	public int x;
	public int y;
	public String iconUrl;
	public String imageId;
	public String mayorName;
	public int officerId;
	public int population;
	public int morale;
	public int status;
	public int state;
	public int armyCount;
	public int occupied;
	public int defense;
	public int maxDefense;
	public int capitalFlag;
	public int seaState;
	public int shipState;
	public int lastCityId;
	public int score;

	public void readFrom(PacketBuffer buffer)
	{
		id = buffer.readLong();
		name = buffer.readString();
		x = buffer.readInt();
		y = buffer.readInt();
		iconUrl = buffer.readString();
		// imageId is a copy of the icon URL, not a separate field on the wire.
		imageId = iconUrl;
		mayorName = buffer.readString();
		officerId = buffer.readInt();
		population = buffer.readInt();
		morale = buffer.readInt();
		status = buffer.readByte();
		state = buffer.readByte();
		armyCount = buffer.readInt();
		occupied = buffer.readByte();
		defense = buffer.readInt();
		maxDefense = buffer.readInt();
		capitalFlag = buffer.readByte();
		seaState = buffer.readByte();
		shipState = buffer.readByte();
		lastCityId = buffer.readByte();
		score = buffer.readInt();
	}

	public int getPosX()
	{
		return x;
	}

	public int getPosY()
	{
		return y;
	}

	/**
	 * "x,y", as the city windows show it between brackets.
	 */
	public String getLocation()
	{
		// For x = 12 and y = 34 this gives "12,34", with no spaces and no brackets.
		return x + "," + y;
	}

	public String getCode()
	{
		return getLocation();
	}
}
