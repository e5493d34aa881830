package app.app.net.message;

/**
 * One deserter line of protocol 3012: unit type, count and the time until it is gone.
 */
public class DeserterEntryData {
    public int armyType;
    public int count;
    public long endTime;
}
