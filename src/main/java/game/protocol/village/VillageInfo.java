/*
 * Sends a battle id and, on a state-1 reply, decodes the village header, two int-counted lists of
 * seven-int VillageUnit records and a closing result byte. Other states read nothing and keep
 * their earlier values.
 */
package game.protocol.village;

import app.game.action.Logger;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

/**
 * 村庄信息 (协议 21001)
 * stateCode==1 body: int enabled(==1), int level, int playerSide, int food, int round,
 * String name, int stone, int fieldType, String title, int rank(上限 1), int attackerFront, int defenderFront,
 * int roundTimeMillis, int unitCount, units[unitCount]: {att,def,hp,spd,range,cnt,cost},
 * int reserveCount, reserves[reserveCount], byte(result).
 */
public class VillageInfo extends Protocol {

    // === state1 필드 ===
    public boolean enabled;
    public int level;
    public int playerSide;
    public int food;
    public int round;
    public String name;
    public int fieldType;
    public int stone;
    public String title;
    public int rank;
    public int attackerFront;
    public int defenderFront;
    public int roundTimeMillis;
    public int unitCount;
    public ArrayList<VillageUnit> units;
    public int reserveCount;
    public ArrayList<VillageUnit> reserves;

    // --- 요청 필드 ---
    public long battleId;

    public VillageInfo() {
        this.protocolId = 21001;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        // The state is logged before any check, so every reply is traced.
        Logger.logDebug("Prot", "stateCode == " + stateCode);
        if (stateCode == 1) {
            // enabled is true only for exactly 1; 0, 2 and -1 all give false.
            enabled = b.readInt() == 1;
            level = b.readInt();
            playerSide = b.readInt();
            food = b.readInt();
            round = b.readInt();
            name = b.readString();
            // stone is read before fieldType on the wire, the reverse of their declaration order.
            stone = b.readInt();
            fieldType = b.readInt();
            title = b.readString();
            rank = b.readInt();
            // rank is capped at 1, e.g. 5 becomes 1, while 0 and negative values pass through.
            if (rank > 1) {
                rank = 1;
            }
            attackerFront = b.readInt();
            defenderFront = b.readInt();
            roundTimeMillis = b.readInt();

            unitCount = b.readInt();
            // A negative unitCount makes the ArrayList constructor throw; 0 gives an empty list.
            units = new ArrayList(unitCount);
            for (int i = 0; i < unitCount; i++) {
                units.add(new VillageUnit(b));
            }

            reserveCount = b.readInt();
            reserves = new ArrayList(reserveCount);
            for (int i = 0; i < reserveCount; i++) {
                reserves.add(new VillageUnit(b));
            }

            result = b.readByte();
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer b = super.buildRequest();
        b.writeLong(battleId);
        return b;
    }

    public void setBattleId(long battleId) { this.battleId = battleId; }
}
