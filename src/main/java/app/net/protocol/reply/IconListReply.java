package app.net.protocol.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * The head icons on offer (1014), each with its price.
 */
public class IconListReply extends Protocol {
    public int iconCount;
    public ArrayList<IconEntry> icons = new ArrayList<IconEntry>();

    public IconListReply() {
        this.protocolId = 1014;
    }

    /**
     * Layout: int iconCount, then per icon int id, string name, byte currency, int cost, int value.
     */
    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.iconCount = packet.readInt();
            this.icons.clear();
            for (int i = 0; i < this.iconCount; i++) {
                IconEntry icon = new IconEntry();
                icon.id = packet.readInt();
                icon.name = packet.readString();
                icon.currency = packet.readByte();
                icon.cost = packet.readInt();
                icon.value = packet.readInt();
                this.icons.add(icon);
            }
        }
    }

    /**
     * currency 0 and other values pick the price text; value is what 1016 sends to buy it.
     */
    public static class IconEntry {
        public int id;
        public String name;
        public byte currency;
        public int cost;
        public int value;
    }
}
