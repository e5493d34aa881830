/*
 * Sends a count followed by that many long track ids, and fills entries from every reply without
 * looking at the state code. A single entries list is created once and then cleared and refilled
 * on each parse.
 */
package app.net.message.payload;

import app.battle.popup.ItemData;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * Request sends count ids. The reply is a list of name, icon and count entries.
 */
public class TrackListMessage extends Protocol {

    public int count;
    public long trackId;
    public long[] trackIds;
    public int listSize;
    public ArrayList<ItemData> entries;

    public TrackListMessage() {
        super();
        protocolId = 12045;
    }

    @Override
    public void parseResponse(PacketBuffer data) {
        // Created on the first parse only; later parses reuse the same list object, so any caller
        // holding it sees the new contents.
        if (entries == null) {
            entries = new ArrayList<ItemData>();
        }

        entries.clear();
        listSize = data.readInt();

        for (int i = 0; i < listSize; i++) {
            ItemData item = new ItemData();
            item.name = data.readString();
            // The numeric icon is kept as decimal text, for example 7 becomes "7".
            item.icon = String.valueOf(data.readInt());
            item.count = data.readInt();
            entries.add(item);
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buf = super.buildRequest();
        buf.writeInt(count);
        // count must be at most trackIds.length; with setSingleTrack the array holds one id, so a
        // count above 1 runs past it, and setTrackIds sizes the array from the list, not from
        // count.
        for (int i = 0; i < count; i++) {
            buf.writeLong(trackIds[i]);
        }
        return buf;
    }

    public void setSingleTrack(int count, long trackId) {
        this.count = count;
        this.trackId = trackId;
        trackIds = new long[1];
        trackIds[0] = trackId;
    }

    public void setTrackIds(int count, ArrayList<Long> ids) {
        this.count = count;
        // Each Long is unboxed into the array, so a null element in the list throws here.
        trackIds = new long[ids.size()];

        for (int j = 0; j < trackIds.length; j++) {
            trackIds[j] = ids.get(j);
        }
    }
}
