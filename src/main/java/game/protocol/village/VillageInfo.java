package game.protocol.village;

import app.game.action.Logger;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

/**
 * 村庄信息 (协议 21001)
 * stateCode==1 body: int enabled(==1), int level, int gold, int food, int wood,
 * String name, int stone, int ore, String title, int rank(上限 1), int tier, int power,
 * int morale, int unitCount, units[unitCount]: {att,def,hp,spd,range,cnt,cost},
 * int reserveCount, reserves[reserveCount], byte(extraFlag).
 */
public class VillageInfo extends Protocol {

    // === state1 필드 ===
    public boolean enabled;
    public int level;
    public int gold;
    public int food;
    public int wood;
    public String name;
    public int ore;
    public int stone;
    public String title;
    public int rank;
    public int tier;
    public int power;
    public int morale;
    public int unitCount;
    public ArrayList<VillageUnit> units;
    public int reserveCount;
    public ArrayList<VillageUnit> reserves;
    public byte extraFlag;

    // --- 요청 필드 ---
    public long timestamp;

    public VillageInfo() {
        this.retryCount = 21001;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        Logger.logDebug("Prot", "stateCode == " + stateCode);
        if (stateCode == 1) {
            enabled = b.readInt() == 1;
            level = b.readInt();
            gold = b.readInt();
            food = b.readInt();
            wood = b.readInt();
            name = b.readString();
            stone = b.readInt();
            ore = b.readInt();
            title = b.readString();
            rank = b.readInt();
            if (rank > 1) {
                rank = 1;
            }
            tier = b.readInt();
            power = b.readInt();
            morale = b.readInt();

            unitCount = b.readInt();
            units = new ArrayList(unitCount);
            for (int i = 0; i < unitCount; i++) {
                units.add(new VillageUnit(b));
            }

            reserveCount = b.readInt();
            reserves = new ArrayList(reserveCount);
            for (int i = 0; i < reserveCount; i++) {
                reserves.add(new VillageUnit(b));
            }

            extraFlag = b.readByte();
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer b = super.buildRequest();
        b.writeLong(timestamp);
        return b;
    }

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
