package app.net.protocol.reply;

import app.battle.popup.ItemData;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * One gift pack for sale: bought by sequence through 1037, paid amount (price shown, or
 * priceText when set). limit > 0 caps the purchases, remaining are left; remainingTime (ms) is
 * counted down by the pages.
 */
public class GiftInfo {

    public int sequence;
    public long id;
    public String name;
    public String desc;
    public double price;
    public String priceText;
    public long amount;
    public int quantity;
    public int limit;
    public int remaining;
    public long remainingTime;
    public ArrayList<ItemData> rewards = new ArrayList();

    public void read(PacketBuffer packet) {
        this.sequence = packet.readInt();
        this.id = packet.readLong();
        this.name = packet.readString();
        this.desc = packet.readString();
        this.price = packet.readDouble();
        this.priceText = packet.readString();
        if (this.priceText.length() == 0) {
            this.priceText = null;
        }
        this.amount = packet.readLong();
        this.quantity = packet.readInt();
        this.limit = packet.readInt();
        this.remaining = packet.readInt();
        this.remainingTime = packet.readLong();
        int count = packet.readByte();
        for (int i = 0; i < count; i++) {
            ItemData item = new ItemData();
            item.name = packet.readString();
            item.introduction = packet.readString();
            item.iconId = packet.readInt();
            item.count = packet.readInt();
            this.rewards.add(item);
        }
    }
}
