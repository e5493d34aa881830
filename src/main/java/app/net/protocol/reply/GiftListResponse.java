/*
 * Parses a 1036 reply of gift groups, each with an id, a title and a counted run of GiftInfo
 * entries. Each gift goes both into its group, kept in a map by group id in arrival order, and
 * into one flat list of all gifts in reply order.
 */
package app.net.protocol.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 1036: the gift packs on sale, by group; gifts holds all of them and count their number.
 */
public class GiftListResponse extends Protocol {

    public int groupCount;
    public LinkedHashMap<Integer, GiftGroup> groups = new LinkedHashMap();
    public ArrayList<GiftInfo> gifts = new ArrayList();
    public int count;

    public GiftListResponse() {
        this.protocolId = 1036;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            // Both collections are cleared first; on any state but 1 the earlier groups, gifts and
            // counts stay.
            this.groups.clear();
            this.gifts.clear();
            this.groupCount = packet.readByte();
            for (int i = 0; i < this.groupCount; i++) {
                GiftGroup group = new GiftGroup();
                group.id = packet.readInt();
                group.title = packet.readString();
                int size = packet.readByte();
                for (int j = 0; j < size; j++) {
                    GiftInfo gift = new GiftInfo();
                    gift.read(packet);
                    group.gifts.add(gift);
                    // The same GiftInfo object goes into the group and the flat list, so a change
                    // made through one is seen through the other.
                    this.gifts.add(gift);
                }
                // A repeated group id replaces the earlier group in the map, but that group's
                // gifts stay in the flat list, so count can exceed the gifts reachable through
                // groups.
                this.groups.put(group.id, group);
            }
            this.count = this.gifts.size();
        }
    }
}
