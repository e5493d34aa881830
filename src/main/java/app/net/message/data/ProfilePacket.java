/*
 * Asks for a profile by nickname under protocol 5009 and decodes rank, level and a player list
 * from the reply.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

public class ProfilePacket extends Protocol {

    public String nickname;
    public int rank;
    public int level;
    public int entryCount;
    public ArrayList<PlayerData> entries;

    public ProfilePacket() {
        // Starts as an empty string rather than null.
        this.nickname = "";
        this.protocolId = 5009;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // Only state code 1 carries data. Each player is read with the readBattleAlt layout, and
        // the list is rebuilt on every such reply.
        if (this.stateCode == 1) {
            this.rank = buffer.readInt();
            this.level = buffer.readInt();
            this.entryCount = buffer.readInt();
            this.entries = new ArrayList<>();

            for (int i = 0; i < this.entryCount; i++) {
                PlayerData player = new PlayerData();
                player.readBattleAlt(buffer);
                this.entries.add(player);
            }

        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        // The int 10 is written before the nickname on every request.
        buffer.writeInt(10);
        buffer.writeString(this.nickname);
        return buffer;
    }

    public void setNickname(String name) {
        this.nickname = name;
    }
}
