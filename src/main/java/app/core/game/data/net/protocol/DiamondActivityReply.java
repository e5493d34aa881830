/*
 * request(id) stores the id that buildRequest writes as one int. parseResponse reads one activity,
 * its tasks and each task's TreasureItem rewards, and files the activity in activities. The map
 * key is the id read from the reply, not the id that was requested. getActivity reads from that
 * map.
 */
package app.core.game.data.net.protocol;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 22007: the tasks of one spend/recharge activity, sent for the id set by request. Replies are
 * kept per activity id; an id with no reply yet reads as an empty activity.
 */
public class DiamondActivityReply extends Protocol {

    public int id;
    /**
     * Entries pile up across replies and are never removed here. A later reply for the same id
     * replaces the earlier entry.
     */
    public HashMap<Integer, DiamondActivity> activities = new HashMap();

    public DiamondActivityReply() {
        this.protocolId = 22007;
    }

    /**
     * Call this before the request is built, since buildRequest sends whatever id is set.
     */
    public void request(int id) {
        this.id = id;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            DiamondActivity activity = new DiamondActivity();
            // This reply id becomes the map key at the put below.
            activity.id = packet.readInt();
            activity.description = packet.readString();
            activity.count = packet.readByte();
            for (int i = 0; i < activity.count; i++) {
                DiamondTaskInfo task = new DiamondTaskInfo();
                task.rewardType = packet.readInt();
                task.title = packet.readString();
                task.value = packet.readInt();
                task.max = packet.readInt();
                task.state = packet.readByte();
                // Each task gives its own item count, so the nested loop reads a different number
                // of TreasureItem records per task.
                task.count = packet.readByte();
                for (int j = 0; j < task.count; j++) {
                    TreasureItem item = new TreasureItem();
                    item.read(packet);
                    task.items.add(item);
                }
                activity.tasks.add(task);
            }
            this.activities.put(activity.id, activity);
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeInt(this.id);
        return packet;
    }

    public DiamondActivity getActivity(int id) {
        DiamondActivity activity = this.activities.get(id);
        // The empty fallback is not stored in the map, so changes to it are lost. It has
        // description "", count 0 and no tasks.
        return activity != null ? activity : new DiamondActivity();
    }

    public static class DiamondActivity {
        public int id;
        public String description = "";
        public int count;
        public ArrayList<DiamondTaskInfo> tasks = new ArrayList();
    }
}
