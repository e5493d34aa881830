/*
 * Sends a count and that many long ids, and on a state code of 1 rebuilds entries from the reply.
 * The reply holds a byte count, then for each entry an int id, two strings, an icon int and a
 * count int. parseResponse holds lock while it clears and refills entries, so readers that take
 * the same lock always see a complete list.
 */
package app.net.message.payload;

import app.net.Protocol;
import app.net.ServerConfig2;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

public class IdsMessage extends Protocol {


    public int count;
    public long primaryId;
    public long[] ids;
    public byte flag;
    public final Object lock = new Object();
    public ArrayList<ServerConfig2> entries;

    public IdsMessage() {
        super();
        protocolId = 12009;
        entries = new ArrayList<ServerConfig2>();
    }

    @Override
    public void parseResponse(PacketBuffer data) {
        synchronized (lock) {
            if (stateCode != 1) {
                return;
            }

            flag = data.readByte();
            entries.clear();

            for (int i = 0; i < flag; i++) {
                ServerConfig2 reward = new ServerConfig2();
                reward.id = data.readInt();
                reward.name = data.readString();
                reward.intro = data.readString();
                reward.iconId = data.readInt();
                reward.count = data.readInt();
                entries.add(reward);
            }
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buf = super.buildRequest();
        buf.writeInt(count);
        // count must not exceed ids.length; setSingleId stores a single id, so it needs a count of
        // 0 or 1.
        for (int i = 0; i < count; i++) {
            buf.writeLong(ids[i]);
        }
        return buf;
    }

    public void setSingleId(int count, long id) {
        this.count = count;
        primaryId = id;
        ids = new long[1];
        ids[0] = id;
    }

    public void setIds(int count, long[] ids) {
        this.count = count;
        this.ids = ids;
    }
}
