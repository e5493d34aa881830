/*
 * Sends one int activity id after whatever the base request writes, and parses the reply into an
 * ExchangeActivity of tabs, each tab with its item requirements. The reply is stored under the id
 * read from the reply itself, not the id that was sent. A later reply for the same id replaces the
 * earlier one. Callers set the id with setId or request before the request is built, then read
 * results through getActivity or getItem.
 */
package app.net.protocol.detail;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 22014: one exchange activity, sent for the id set by setId/request. Replies are kept per
 * activity id; an id with no reply yet reads as an empty activity.
 */
public class ExchangeInfo extends Protocol {

    public int id;
    public HashMap<Integer, ExchangeActivity> activities = new HashMap();

    public ExchangeInfo() {
        this.protocolId = 22014;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        // Any other state leaves the map untouched, so activities read earlier stay readable.
        if (this.stateCode == 1) {
            ExchangeActivity activity = new ExchangeActivity();
            activity.id = packet.readInt();
            activity.description = packet.readString();
            // Counts are single bytes, and each loop reads exactly that many records, so every
            // field must be read in the server's order or all later reads shift. For example,
            // count 2 with a first tab of size 1 and a second of size 0 gives two tabs and one
            // requirement.
            activity.count = packet.readByte();
            for (int i = 0; i < activity.count; i++) {
                ExchangeTab tab = new ExchangeTab();
                tab.id = packet.readInt();
                tab.name = packet.readString();
                tab.description = packet.readString();
                tab.iconId = packet.readInt();
                tab.amount = packet.readInt();
                tab.count = packet.readInt();
                tab.maxCount = packet.readInt();
                tab.size = packet.readByte();
                for (int j = 0; j < tab.size; j++) {
                    ExchangeItemRequirement requirement = new ExchangeItemRequirement();
                    requirement.itemId = packet.readInt();
                    requirement.type = packet.readByte();
                    requirement.name = packet.readString();
                    requirement.description = packet.readString();
                    requirement.iconId = packet.readInt();
                    requirement.required = packet.readInt();
                    requirement.owned = packet.readInt();
                    tab.requirements.add(requirement);
                }
                activity.tabs.add(tab);
            }
            this.activities.put(activity.id, activity);
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeInt(this.id);
        return packet;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Has the same effect as setId: it only stores the id for the next buildRequest and sends
     * nothing itself.
     */
    public void request(int id) {
        this.id = id;
    }

    public ExchangeActivity getActivity(int id) {
        ExchangeActivity activity = this.activities.get(id);
        // A miss returns a new empty activity that is not put in the map, so changes made to it
        // are lost. It has an empty description and no tabs.
        return activity != null ? activity : new ExchangeActivity();
    }

    public ExchangeActivity getItem(int id) {
        return getActivity(id);
    }

    public static class ExchangeActivity {
        public int id;
        public String description = "";
        public int count;
        public ArrayList<ExchangeTab> tabs = new ArrayList();
    }

    /**
     * One exchange: the reward (name, icon, amount), how often it was done (count of maxCount)
     * and the items it takes.
     */
    public static class ExchangeTab {
        public int id;
        public String name;
        public String description;
        public int iconId;
        public int amount;
        public int count;
        public int maxCount;
        public byte size;
        public ArrayList<ExchangeItemRequirement> requirements = new ArrayList();
    }

    /**
     * An item an exchange takes. Types 7 and 9 are not bag items: owned comes from the server.
     */
    public static class ExchangeItemRequirement {
        public int itemId;
        public byte type;
        public String name;
        public String description;
        public int iconId;
        public int required;
        public int owned;
    }
}
