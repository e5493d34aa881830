/*
 * Sends the int 10 and a selected id under protocol 5010. It then decodes the room's capacity and
 * players and finds the player whose zone equals that id.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

public class RoomPacket extends Protocol {

    public int code;
    public int capacity;
    public int count;
    public ArrayList<PlayerData> players;
    public int selectedId;
    public int selectedIndex;

    public RoomPacket() {
        // -1 marks "no selection" for both the id and the found index.
        this.selectedId = -1;
        this.selectedIndex = -1;
        this.protocolId = 5010;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (this.stateCode == 1) {
            this.code = buffer.readInt();
            this.capacity = buffer.readInt();
            this.count = buffer.readInt();
            this.players = new ArrayList<>();

            for (int i = 0; i < this.count; i++) {
                PlayerData player = new PlayerData();
                player.readBattleSecond(buffer);
                // If several players share the zone, the last one wins. If none matches,
                // selectedIndex keeps whatever it held before, since it is not reset here. For
                // example, zones 4, 7, 7 with id 7 give index 2.
                if (this.selectedId == player.zone) {
                    this.selectedIndex = i;
                }

                this.players.add(player);
            }

        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(10);
        buffer.writeInt(this.selectedId);
        return buffer;
    }

    public void setSelectedId(int id) {
        this.selectedId = id;
    }
}
