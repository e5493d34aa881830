package app.net.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * Protocol 20013: one page of the player's fights (request the page; reply the number of fights,
 * the page, the page count, then an int count and the fights, each with its ms left).
 */
public class ResourceStatePacket extends Protocol {
    public int page;
    public int fightCount;
    public int currentPage;
    public int totalPages;
    public ArrayList<FightShowItem> items = new ArrayList<FightShowItem>();

    public ResourceStatePacket() {
        protocolId = 20013;
    }

    public void request(int page) {
        this.page = page;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(page);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        fightCount = buffer.readInt();
        currentPage = buffer.readInt();
        totalPages = buffer.readInt();
        int n = buffer.readInt();
        items = new ArrayList<FightShowItem>(n);
        for (int i = 0; i < n; i++) {
            FightShowItem item = new FightShowItem(buffer.readLong(), buffer.readByte(), buffer.readByte(),
                    buffer.readString(), buffer.readByte(), buffer.readString(), buffer.readInt(),
                    buffer.readInt(), buffer.readString(), buffer.readInt(), buffer.readByte(),
                    buffer.readString(), buffer.readString());
            item.timeMillis = buffer.readLong();
            items.add(item);
        }
    }
}
