package app.seprotocol.extended;

import app.battle.model2.ItemInfo;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 7001: buys (and uses) a shop item. The reply names the currency paid with (result) and how
 * much of it is left (balance).
 */
public class ItemAction extends Protocol {

    public ItemInfo item;
    public int balance;

    public ItemAction() {
        protocolId = 7001;
    }

    public void setItem(ItemInfo item) {
        this.item = item;
    }

    public void applyEntry(ItemInfo item) {
        this.item = item;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            result = buffer.readInt();
            balance = buffer.readInt();
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(item.id);
        buffer.writeInt(item.count);
        buffer.writeInt(item.level);
        buffer.writeByte(item.quality);
        buffer.writeString(item.label);
        return buffer;
    }
}
