package app.core.game.image.net.message;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * The player's bookmarked map places (15014).
 */
public class CollectionListResponse extends Protocol {
    public ArrayList<CollectionInfo> items = new ArrayList<CollectionInfo>();

    public CollectionListResponse() {
        this.protocolId = 15014;
    }

    /**
     * Layout: int count, then the places. Each reply gives a new list.
     */
    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.items = new ArrayList<CollectionInfo>();
            int count = packet.readInt();
            for (int i = 0; i < count; i++) {
                CollectionInfo info = new CollectionInfo();
                info.read(packet);
                this.items.add(info);
            }
        }
    }
}
