/*
 * Parses the seven-day reply: the html, the current day, the unlocked day count and a long
 * remaining value. Then, per day, it reads a byte key, the state, an image id and reward items
 * read by SubItem.read. Each successful reply clears days first. isDone then reports whether any
 * day is still unclaimed.
 */
package app.net.protocol.detail;

import android.util.SparseArray;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * 22010: the seven-day login activity. days is keyed by the day number the server sends; pages
 * read it by position.
 */
public class SevenDaysInfo extends Protocol {

    public String html;
    public byte currentDay;
    public byte unlockedDays;
    public long remaining;
    public int dayCount;
    public SparseArray<DayReward> days = new SparseArray();

    public SevenDaysInfo() {
        this.protocolId = 22010;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.html = packet.readString();
            this.currentDay = packet.readByte();
            this.unlockedDays = packet.readByte();
            this.remaining = packet.readLong();
            this.dayCount = packet.readByte();
            this.days.clear();
            for (int i = 0; i < this.dayCount; i++) {
                // The key comes from the packet, not from i. A repeated key replaces the earlier
                // day, so days can hold fewer entries than dayCount.
                int key = packet.readByte();
                DayReward day = new DayReward();
                day.state = packet.readByte();
                day.imageId = packet.readInt();
                day.itemCount = packet.readByte();
                for (int j = 0; j < day.itemCount; j++) {
                    SubItem item = new SubItem();
                    item.read(packet);
                    day.items.add(item);
                }
                this.days.put(key, day);
            }
        }
    }

    /**
     * True when every day's reward has been claimed.
     */
    public boolean isDone() {
        // Walks the values by index in key order. An empty array returns true, and any state other
        // than 0 counts as claimed.
        for (int i = 0; i < this.days.size(); i++) {
            if (this.days.valueAt(i).state == 0) {
                return false;
            }
        }
        return true;
    }

    public class DayReward {
        /** 0 not claimed, 1 claimed. */
        public byte state;
        public int imageId;
        public byte itemCount;
        public ArrayList<SubItem> items = new ArrayList();
    }
}
