/*
 * Requests protocol 1015 with only the base request. On state code 1, it clears items and refills
 * it with an int-counted list of Items, each read as a long id, a name and a long count. On other
 * codes items keeps its previous contents.
 */
package app.net.protocol.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

public class ItemListReply extends Protocol {

    public ArrayList<Item> items = new ArrayList();
    public int itemCount;

    public ItemListReply() {
        this.protocolId = 1015;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.items.clear();
            this.itemCount = packet.readInt();
            for (int i = 0; i < this.itemCount; ++i) {
                Item item = new Item();
                item.id = packet.readLong();
                item.name = packet.readString();
                item.count = packet.readLong();
                this.items.add(item);
            }
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        return super.buildRequest();
    }

    public class Item {
        public long id;
        public String name;
        public long count;
    }
}
