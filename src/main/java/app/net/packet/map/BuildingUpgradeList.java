/*
 * Parses a state-1 upgrade-list reply: an int total, then a signed byte count of flagged
 * BuildingItem records read in order. The class adds no request fields of its own.
 */
package app.net.packet.map;

import app.game.action.Logger;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

/**
 * 建筑升级列表 (协议 17002)
 * stateCode==1 body: int(total), byte(buildingCount), BuildingItem[count] each with trailing byte flag
 */
public class BuildingUpgradeList extends Protocol {

    // === state1 响应数据 ===
    public int total;
    public byte buildingCount;
    public ArrayList<BuildingItem> buildings;  // 返回的建筑列表

    public BuildingUpgradeList() {
        this.protocolId = 17002;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        if (stateCode == 1) {
            // total is read but is not used to size the list; only buildingCount drives the loop.
            total = b.readInt();
            buildingCount = b.readByte();
            // The count is logged before the items are read, so a bad count shows up in the log
            // before decoding fails.
            Logger.logDebug("Prot", "Prot17002 buildingCount " + buildingCount);
            buildings = new ArrayList<BuildingItem>(buildingCount);
            for (int i = 0; i < buildingCount; i++) {
                BuildingItem item = new BuildingItem();
                item.decodeWithFlag(b);
                buildings.add(item);
            }
        }
    }

    }
