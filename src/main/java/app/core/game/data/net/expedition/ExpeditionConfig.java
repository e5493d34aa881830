/*
 * Protocol 19001 reader. On success it reads the speed, weight, time and capacity values in a
 * fixed order. It then reads a count and that many officer entries, each a long officer id and a
 * short value.
 */
package app.core.game.data.net.expedition;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Expedition base config (protocol 19001): speed bonuses in percent, weight and time factors,
 * the officer troop limit ratio and the per-officer bonuses.
 */
public class ExpeditionConfig extends Protocol {

    public int baseSpeedPercent;
    public int expeditionSpeedPercent;
    public int levelSpeedPercent;
    public double armySpeedBonus;
    public double armyWeightFactor;
    public double timeFactor;
    public int officerCapacity;
    public List<ArmyConfigItem> items = new ArrayList<ArmyConfigItem>();

    public ExpeditionConfig() {
        protocolId = 19001;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        // Wire order is three ints, three doubles and one int, then the count. Reordering these
        // lines misreads everything after them.
        baseSpeedPercent = buffer.readInt();
        expeditionSpeedPercent = buffer.readInt();
        levelSpeedPercent = buffer.readInt();
        armySpeedBonus = buffer.readDouble();
        armyWeightFactor = buffer.readDouble();
        timeFactor = buffer.readDouble();
        officerCapacity = buffer.readInt();
        int count = buffer.readInt();
        // Items are filled in a new list that is assigned at the end. items keeps its previous
        // contents when the state is not 1, and is empty for a zero count.
        List<ArmyConfigItem> list = new ArrayList<ArmyConfigItem>();
        for (int i = 0; i < count; i++) {
            ArmyConfigItem item = new ArmyConfigItem();
            item.officerId = buffer.readLong();
            item.armyTypeId = buffer.readShort();
            list.add(item);
        }
        items = list;
    }
}
