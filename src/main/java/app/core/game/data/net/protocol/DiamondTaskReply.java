/*
 * requestClaim stores the task id that buildRequest writes as one int. A successful reply is a
 * byte count followed by that many items, each a name, an int icon id and an int count. Each item
 * becomes an ItemData of type 4.
 */
package app.core.game.data.net.protocol;

import app.battle.popup.ItemData;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * 22008: claims the reward of one spend/recharge task; rewards are the items received.
 */
public class DiamondTaskReply extends Protocol {

    public int taskId;
    public ArrayList<ItemData> rewards = new ArrayList();

    public DiamondTaskReply() {
        this.protocolId = 22008;
    }

    public void requestClaim(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            // Each successful reply starts a new list. A failed reply leaves the rewards from the
            // last claim in place.
            this.rewards = new ArrayList();
            int count = packet.readByte();
            for (int i = 0; i < count; i++) {
                ItemData item = new ItemData();
                item.name = packet.readString();
                item.iconId = packet.readInt();
                item.count = packet.readInt();
                item.type = 4;
                // The icon is the icon id as text; for example, 305 becomes "305".
                item.icon = String.valueOf(item.iconId);
                this.rewards.add(item);
            }
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeInt(this.taskId);
        return packet;
    }
}
