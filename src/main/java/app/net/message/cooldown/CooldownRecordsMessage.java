/*
 * Always sends slot, level, star and duration, whichever init filled them. A state 1 reply is read
 * into flareCount, count and count CityInfo records, each of which reads itself from the buffer.
 * Any other state leaves the last results in place.
 */
package app.net.message.cooldown;

import app.net.Protocol;
import app.net.city.CityInfo;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Protocol 23001: the stratagems usable from a slot (count mode: slot, level, star; time mode:
 * slot 0 and a duration). The reply holds the signal flares owned (flareCount), then the list.
 */
public class CooldownRecordsMessage extends Protocol {
    public int slot;
    public int level;
    public int star;
    public long duration;
    public int flareCount;
    public int count;
    public ArrayList<CityInfo> records = new ArrayList<CityInfo>();

    public CooldownRecordsMessage() {
        protocolId = 23001;
    }

    /**
     * Resets duration to 0, so a message used earlier in time mode does not send its old duration.
     */
    public void initCount(int slot, int level, int star) {
        this.slot = slot;
        this.level = level;
        this.star = star;
        this.duration = 0;
    }

    /**
     * Level and star are left as they are. On a fresh message they are 0, but after an initCount
     * call they keep that call's values and are sent with the duration.
     */
    public void initTime(int slot, long duration) {
        this.slot = slot;
        this.duration = duration;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(slot);
        buffer.writeInt(level);
        buffer.writeInt(star);
        buffer.writeLong(duration);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        flareCount = buffer.readInt();
        count = buffer.readInt();
        // The list is replaced rather than cleared, so a list taken earlier from getRecords keeps
        // the old records.
        records = new ArrayList<CityInfo>(count);
        for (int i = 0; i < count; i++) {
            CityInfo info = new CityInfo();
            info.read(buffer);
            records.add(info);
        }
    }

    public int getFlareCount() {
        return flareCount;
    }

    public int getCount() {
        return count;
    }

    public List<CityInfo> getRecords() {
        return records;
    }
}
