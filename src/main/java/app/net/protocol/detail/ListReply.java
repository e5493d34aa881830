/*
 * When the state code is 1, reads protocol 22003's id, total and page, then an int-counted list of
 * Tags in full layout. The tags list is created on first use and cleared on later replies, so it
 * holds only the latest page. On other state codes every field keeps its old value.
 */
package app.net.protocol.detail;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.List;

public class ListReply extends Protocol {

    public int id;
    public int total;
    public int page;
    public List<Tag> tags;

    public ListReply() {
        this.protocolId = 22003;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {

            this.id = packet.readInt();
            this.total = packet.readInt();
            this.page = packet.readInt();

            int size = packet.readInt();
            if (this.tags == null) {
                this.tags = new ArrayList(size);
            } else {
                this.tags.clear();
            }

            for (int i = 0; i < size; ++i) {
                Tag tag = new Tag();
                tag.read(packet);
                this.tags.add(tag);
            }
        }
    }
}
