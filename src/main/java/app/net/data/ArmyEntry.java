package app.net.data;

import app.net2.buffer.PacketBuffer;

/**
 * One troop line of the army lists (2003, 3008, 3010, 19009, 19011): unit type and count, with
 * the level and timers some lists carry. The unit type is read under the names the lists use.
 */
public class ArmyEntry
{
	public int armyId;
	public int unitType;
	public int type;
	public int armyType;
	public int count;
	public int available;
	public int level;
	public long endTime;
	public long remainingTime;
	public long timeLeft;

	public void readFrom(PacketBuffer buffer)
	{
		armyId = unitType = type = armyType = buffer.readInt();
		count = available = buffer.readInt();
		level = buffer.readInt();
		endTime = remainingTime = buffer.readLong();
		timeLeft = buffer.readLong();
	}
}
