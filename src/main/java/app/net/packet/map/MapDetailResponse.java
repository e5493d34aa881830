/*
 * Sends mapId and, when stateCode is 1, decodes a map description. The reply holds a duration, an
 * owner, size and level bounds, and then three counted lists: BuildingLevel entries, MapResource
 * points, and MapCell cells read with readBasic. Two trailing bytes close the reply. mapName is
 * not read from the reply; it is looked up in ProtocolRegistry by mapId.
 */
package app.net.packet.map;

import app.net.Protocol;
import app.net.ProtocolRegistry;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

public class MapDetailResponse extends Protocol {
    public String mapName;
    public byte state;
    public int width;
    public int minLevel;
    public int height;
    public int maxLevel;
    public int originX;
    public int cost;
    public int originY;
    public int size;
    public String ownerName;
    public int entryCount;
    public ArrayList<BuildingLevel> entries;
    public int pointCount;
    public ArrayList<MapResource> points;
    public int cellCount;
    public ArrayList<MapCell> cells;
    public long duration;
    public int mapId;
    public byte mode;
    public byte flag;

    public MapDetailResponse() {
        this.protocolId = 17012;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (this.stateCode == 1) {
            // mapId must be set before parsing, because the name lookup uses the requested id
            // rather than anything in the reply.
            this.mapName = ProtocolRegistry.getUnitName(this.mapId);
            this.duration = buffer.readLong();
            // Durations of 1000 or less are raised to 1000, so 0 or 500 become 1000 while 2500
            // stays.
            if (this.duration <= 1000) {
                this.duration = 1000;
            }
            this.ownerName = buffer.readString();
            this.state = buffer.readByte();
            // The wire order interleaves width, minLevel, height, maxLevel, originX, cost and
            // originY; grouping them differently would misread them.
            this.width = buffer.readInt();
            this.minLevel = buffer.readInt();
            this.height = buffer.readInt();
            this.maxLevel = buffer.readInt();
            this.originX = buffer.readInt();
            this.cost = buffer.readInt();
            this.originY = buffer.readInt();
            this.size = buffer.readInt();
            this.entryCount = buffer.readInt();
            this.entries = new ArrayList<>(this.entryCount);
            for (int i = 0; i < this.entryCount; i++) {
                this.entries.add(new BuildingLevel(buffer));
            }
            this.pointCount = buffer.readInt();
            this.points = new ArrayList<>();
            for (int i = 0; i < this.pointCount; i++) {
                this.points.add(new MapResource(buffer));
            }
            this.cellCount = buffer.readInt();
            this.cells = new ArrayList<>();
            for (int i = 0; i < this.cellCount; i++) {
                MapCell cell = new MapCell();
                // Cells use the basic layout: capacity, count, name, x and y.
                cell.readBasic(buffer);
                this.cells.add(cell);
            }
            // mode and flag come only after all three lists have been read in full.
            this.mode = buffer.readByte();
            this.flag = buffer.readByte();
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(this.mapId);
        return buffer;
    }
}
