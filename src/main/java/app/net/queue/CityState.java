/*
 * Asks for one tech's detail by writing techId after the base request, and reads the reply in a
 * fixed order: level, max-level flag, research time, a notice flag, two texts, three counted
 * condition lists, then five resource costs. Nothing after stateCode is read unless it is 1, and
 * the lists are rebuilt on each reply, so they stay null until a first successful one.
 */
package app.net.queue;

import app.net.Protocol;
import app.net.packet.map.BuildingLevel;
import app.net.packet.map.MapCell;
import app.net.packet.map.MapResource;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * The detail of one tech (4007): level, research time, level texts and what the next level
 * needs. resourceCost0..4 are the costs of resources 0..4.
 */
public class CityState extends Protocol {
    public int techId;
    public int level;
    public byte maxLevelFlag;
    public long researchTime;
    public boolean showNotice;
    public String currentLevelInfo;
    public String nextLevelInfo;
    public ArrayList<BuildingLevel> buildingConditions;
    public ArrayList<MapResource> techConditions;
    public ArrayList<MapCell> cimeliaConditions;
    public int resourceCost0;
    public int resourceCost1;
    public int resourceCost2;
    public int resourceCost3;
    public int resourceCost4;

    public CityState() {
        protocolId = 4007;
    }

    /**
     * Has to be called before buildRequest, since this id is the whole request body; the reply
     * does not send it back.
     */
    public void setTarget(int techId) {
        this.techId = techId;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(techId);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        level = buffer.readInt();
        maxLevelFlag = buffer.readByte();
        researchTime = buffer.readLong();
        // Any byte other than 1 reads as false.
        showNotice = buffer.readByte() == 1;
        currentLevelInfo = buffer.readString();
        nextLevelInfo = buffer.readString();
        // n is reused for all three lists; each count is read just before its own entries.
        int n = buffer.readInt();
        buildingConditions = new ArrayList<BuildingLevel>(n);
        for (int i = 0; i < n; i++) {
            buildingConditions.add(new BuildingLevel(buffer));
        }
        n = buffer.readInt();
        techConditions = new ArrayList<MapResource>(n);
        for (int i = 0; i < n; i++) {
            techConditions.add(new MapResource(buffer));
        }
        n = buffer.readInt();
        cimeliaConditions = new ArrayList<MapCell>(n);
        for (int i = 0; i < n; i++) {
            // Item conditions go into a MapCell through readBasic, while the building and tech
            // conditions read themselves in their constructors.
            MapCell cell = new MapCell();
            cell.readBasic(buffer);
            cimeliaConditions.add(cell);
        }
        // The five costs must be read in this order and only after all three lists, since they
        // follow them in the buffer.
        resourceCost0 = buffer.readInt();
        resourceCost1 = buffer.readInt();
        resourceCost2 = buffer.readInt();
        resourceCost3 = buffer.readInt();
        resourceCost4 = buffer.readInt();
    }
}
