package app.net.headship;

import app.net.message.data.LongValuePacket;
import app.net2.buffer.PacketBuffer;

/**
 * A player's card (24002): sends the id to look up, receives the player, his union (unionFlag 1:
 * in one), rank and position, his figures and whether he is on the blacklist (blacklistState 2).
 * The id to look up is the LongValuePacket value (the union handler sets it with setValue).
 */
public class HeadshipInfo extends LongValuePacket {
    public long playerId;
    public String name;
    public int headId;
    public long points;
    public byte unionFlag;
    public int unionId;
    public String unionName;
    public int unionJob;
    public int badgeId;
    public int rankId;
    public int positionId;
    public long prestige;
    public long influence;
    public int cityCount;
    public long population;
    public String challengeScore;
    public byte blacklistState;

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            this.playerId = buffer.readLong();
            this.name = buffer.readString();
            this.headId = buffer.readInt();
            this.points = buffer.readLong();
            this.unionFlag = buffer.readByte();
            this.unionId = buffer.readInt();
            this.unionName = buffer.readString();
            this.unionJob = buffer.readInt();
            this.badgeId = buffer.readInt();
            this.rankId = buffer.readInt();
            this.positionId = buffer.readInt();
            this.prestige = buffer.readLong();
            this.influence = buffer.readLong();
            this.cityCount = buffer.readInt();
            this.population = buffer.readLong();
            this.challengeScore = buffer.readString();
            this.blacklistState = buffer.readByte();
        }
    }

    public void request(long id) {
        this.value = id;
    }
}
