/*
 * Sends a reward code as one string (7003) and, on success, turns the reply into ItemData rows for
 * display. Callers set the code with setText before sending and read rewards after parseResponse.
 */
package app.seprotocol.extended;

import app.battle.popup.ItemData;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * Redeems a reward code (7003); the reply lists the rewards it gave.
 */
public class MessageList extends Protocol {
    public String text;
    public ArrayList<ItemData> rewards = new ArrayList<ItemData>();

    public MessageList() {
        this.protocolId = 7003;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeString(this.text);
        return packet;
    }

    /**
     * Layout: int count, then per reward string name, int iconId, int count.
     */
    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            // A fresh list on each success keeps rewards from an earlier code from adding up. A
            // failed reply leaves the previous list untouched.
            this.rewards = new ArrayList<ItemData>();
            int count = packet.readInt();
            for (int i = 0; i < count; i++) {
                ItemData item = new ItemData();
                item.name = packet.readString();
                item.iconId = packet.readInt();
                item.count = packet.readInt();
                item.type = 4;
                // The icon is the decimal text of the id, so an id of 305 becomes "305".
                item.icon = String.valueOf(item.iconId);
                this.rewards.add(item);
            }
        }
    }
}
