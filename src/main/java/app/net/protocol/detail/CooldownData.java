package app.net.protocol.detail;

import app.battle.popup.ItemData;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * 22029: the lucky wheel. countdown is the time left in ms (the HUD counts it down and sets -1
 * once the wheel is hidden); remainingRolls -1 means no limit; costType -1 means rolls cost
 * nothing. items are the 14 wheel slots.
 */
public class CooldownData extends Protocol {

    public long countdown;
    public byte type;
    public byte remainingRolls;
    public byte costType;
    public String costName;
    public int rollCost;
    public int ownedCount;
    public int unitPrice;
    public String info;
    public ArrayList<ItemData> items = new ArrayList();

    public CooldownData() {
        this.protocolId = 22029;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.countdown = packet.readLong();
            this.type = packet.readByte();
            this.remainingRolls = packet.readByte();
            this.costType = packet.readByte();
            this.costName = packet.readString();
            this.rollCost = packet.readInt();
            this.ownedCount = packet.readInt();
            this.unitPrice = packet.readInt();
            this.info = packet.readString();
            this.items.clear();
            int count = packet.readByte();
            for (int i = 0; i < count; i++) {
                ItemData item = new ItemData();
                item.itemKey = packet.readInt();
                item.colorType = packet.readByte();
                item.name = packet.readString();
                item.introduction = packet.readString();
                item.iconId = packet.readInt();
                item.count = packet.readInt();
                this.items.add(item);
            }
        }
    }
}
