/*
 * Holds the flare count, record list and count read from the cached 23001 cooldown-records
 * message, at construction and again on each refresh call.
 */
package app.game.cooldown;

import app.net.GameData;
import app.net.city.CityInfo;
import app.net.message.cooldown.CooldownRecordsMessage;

import java.util.List;

/**
 * 缓存冷却记录的状态信息
 */
public class TimerStateSnapshot {
    /**
     * count and flareCount are plain int copies, so they keep their values until refresh runs
     * again.
     */
    public int flareCount;
    public int count;
    public List<CityInfo> records;

    public TimerStateSnapshot() {
        refresh();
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

    /**
     * Call again after a new 23001 reply to pick up its flareCount, records and count.
     */
    public void refresh() {
        CooldownRecordsMessage records = (CooldownRecordsMessage) GameData.getInstance()
                .get(23001);
        this.flareCount = records.getFlareCount();
        this.records = records.getRecords();
        this.count = records.getCount();
    }


}
