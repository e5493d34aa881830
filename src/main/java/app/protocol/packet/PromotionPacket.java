package app.protocol.packet;

import app.game.client.core.protocol.officer.StatusInfo;
import app.net.message.reply.TreasureItem;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

/**
 * The promotion (11057): after the flag, its title, the extra talent it gives, the level it
 * raises from and to, a detail text and the items it takes.
 */
public class PromotionPacket extends StatusInfo {
    public String title;
    public int extraTalent;
    public int fromLevel;
    public int toLevel;
    public String detail;
    public int itemCount;
    public ArrayList<TreasureItem> items = new ArrayList<TreasureItem>();

    @Override
    public void parseResponse(PacketBuffer buffer) {
        super.parseResponse(buffer);
        this.title = buffer.readString();
        this.extraTalent = buffer.readInt();
        this.fromLevel = buffer.readInt();
        this.toLevel = buffer.readInt();
        this.detail = buffer.readString();
        this.itemCount = buffer.readInt();
        this.items = new ArrayList<TreasureItem>();
        for (int i = 0; i < this.itemCount; i++) {
            TreasureItem item = new TreasureItem();
            item.id = buffer.readInt();
            item.name = buffer.readString();
            item.count = buffer.readInt();
            item.owned = buffer.readInt();
            this.items.add(item);
        }
    }
}
