/*
 * Parses protocol 1042's reply: an int count of groups, each an id and a name, into lists. For
 * every group id, it also puts an empty list into both listsById and pendingById, so a lookup by a
 * known id finds a list ready to fill. All three collections are cleared first, so each reply
 * replaces the last. A repeated id leaves one empty list per map.
 */
package app.net.protocol.reply;

import android.util.SparseArray;

import app.net.Protocol;
import app.net.protocol.detail.ActivityGroup;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

public class MapListReply extends Protocol {

    public SparseArray<ArrayList<Record>> listsById = new SparseArray();
    public SparseArray<ArrayList<Record>> pendingById = new SparseArray();
    public int count;
    public ArrayList<ActivityGroup> lists;

    public MapListReply() {
        this.protocolId = 1042;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        this.listsById.clear();
        this.pendingById.clear();

        this.count = packet.readInt();

        if (this.lists == null) {
            this.lists = new ArrayList();
        }

        this.lists.clear();
        for (int i = 0; i < this.count; i++) {

            ActivityGroup group = new ActivityGroup();
            group.id = packet.readInt();
            group.name = packet.readString();
            this.lists.add(group);

            this.listsById.put(group.id, new ArrayList());
            this.pendingById.put(group.id, new ArrayList());
        }
    }

}
