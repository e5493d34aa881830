/*
 * Asks for one building by an int id and an int level, then decodes a state-1 reply into a
 * BuildingItem with the flagless layout.
 */
package app.net.packet.map;

import app.game.action.Logger;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 建筑信息 (协议 17003)
 * stateCode==1 body: BuildingItem (long, int, int, int, int, long, long, long)
 */
public class BuildingInfoRequest extends Protocol {

    public BuildingItem building;

    public BuildingInfoRequest() {
        this.protocolId = 17003;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        Logger.logDebug("Prot", "doProtocol -------------------------------- " + protocolId);
        if (stateCode == 1) {
            building = new BuildingItem();
            building.decode(b);
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        // setBuilding must run first or both ints go out as 0; buildingId is written before level,
        // matching the setter's argument order.
        PacketBuffer b = super.buildRequest();
        b.writeInt(buildingId);
        b.writeInt(level);
        return b;
    }

    public void setBuilding(int buildingId, int level) {
        this.buildingId = buildingId;
        this.level = level;
    }

    public int buildingId;
    public int level;
}
