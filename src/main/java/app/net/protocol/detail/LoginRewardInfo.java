/*
 * Parses the login-reward reply: the html text, the current day and a byte day count, then each
 * day's number, state and reward items read by SubItem.read. Each successful reply clears days
 * before refilling it. Other states keep the earlier data.
 */
package app.net.protocol.detail;

import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * 22012: the login-reward activity. Days are zero-based; currentDay counts from one.
 */
public class LoginRewardInfo extends ArenaInfo {

    public String htmlText;
    public int currentDay;
    public int dayCount;
    public ArrayList<DayInfo> days = new ArrayList();

    public LoginRewardInfo() {
        this.protocolId = 22012;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.htmlText = packet.readString();
            this.currentDay = packet.readInt();
            this.dayCount = packet.readByte();
            // Keeps the inherited count equal to dayCount, so a reply with no days sets it to 0.
            this.count = this.dayCount;
            this.days.clear();
            for (int i = 0; i < this.dayCount; i++) {
                DayInfo day = new DayInfo();
                day.day = packet.readByte();
                day.state = packet.readByte();
                day.count = packet.readByte();
                for (int j = 0; j < day.count; j++) {
                    SubItem item = new SubItem();
                    item.read(packet);
                    day.items.add(item);
                }
                this.days.add(day);
            }
        }
    }

    public class DayInfo {
        public int day;
        /** 0 not claimed, 1 claimed. */
        public byte state;
        public byte count;
        public ArrayList<SubItem> items = new ArrayList();
    }

    /**
     * Unclaimed days first, each part in day order.
     */
    public class DayComparator implements Comparator<DayInfo> {
        @Override
        public int compare(DayInfo a, DayInfo b) {
            // Example: day 0 is claimed and days 1 and 2 are not. The states differ, so days 1 and
            // 2 come first in day order and day 0 comes last.
            if (a.state != b.state) {
                return a.state - b.state;
            }
            return a.day - b.day;
        }
    }
}
