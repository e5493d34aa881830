/*
 * Decodes a detail reply for protocol 5030; nothing is added to the base request.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

public class DetailPacket extends Protocol {

    public int mapId;
    public int roomId;
    public byte flag;
    public int level;
    public String title;
    public int count;
    public ArrayList<Integer> values;

    public DetailPacket() {
        this.protocolId = 5030;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // Only a state code of 1 carries data; otherwise every field keeps its earlier value. The
        // order is map id, room id, flag byte, level, title, then an int count of int values.
        if (this.stateCode == 1) {
            this.mapId = buffer.readInt();
            this.roomId = buffer.readInt();
            this.flag = buffer.readByte();
            this.level = buffer.readInt();
            this.title = buffer.readString();
            this.count = buffer.readInt();
            this.values = new ArrayList<>();

            for (int i = 0; i < this.count; i++) {
                this.values.add(Integer.valueOf(buffer.readInt()));
            }

        }
    }
}
