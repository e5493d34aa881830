/*
 * Holds one march line and fills it from a PacketBuffer in a single pass over a fixed layout. The
 * layout covers ids, text, small codes, coordinates and times.
 */
package app.net.message.config;

import app.net2.buffer.PacketBuffer;

/**
 * 行军路线
 * One march line of protocol 15015: route, owner, positions, times and how it is drawn
 */
public class ExpeditionInfo {

    public long id;
    public long routeId;
    public long linkedRouteId;
    public long ambushId;
    public String name;
    public String allianceTag;
    public String title;
    public String titleColor;
    public int phase;
    public int state;
    public int mode;
    public int status;
    public int missionType;
    public int ownFlag;
    public int unitType;
    public int troopType;
    public int troopCount;
    public int colorType;
    public int colorId;
    public int startX;
    public int startY;
    public int endX;
    public int endY;
    public int posX;
    public int posY;
    public int targetX;
    public int targetY;
    public long baseX;
    public long baseY;
    public long duration;
    public long durationSeconds;
    public long totalSeconds;
    public long remainSeconds;
    public long remainingSeconds;

    /**
     * 从数据包中读取
     */
    public void readFrom(PacketBuffer buffer) {
        this.id = buffer.readLong();
        this.routeId = buffer.readLong();
        this.linkedRouteId = buffer.readLong();
        this.ambushId = buffer.readLong();
        this.name = buffer.readString();
        this.allianceTag = buffer.readString();
        this.title = buffer.readString();
        this.titleColor = buffer.readString();
        // These eight single bytes go into int fields and are sign-extended. For example, a wire
        // byte of 0xC8 arrives as -56, not 200.
        this.phase = buffer.readByte();
        this.state = buffer.readByte();
        this.mode = buffer.readByte();
        this.status = buffer.readByte();
        this.missionType = buffer.readByte();
        this.ownFlag = buffer.readByte();
        this.unitType = buffer.readByte();
        this.troopType = buffer.readByte();
        // Eleven ints follow, from troopCount through targetY: the count, two color values and
        // four coordinate pairs.
        this.troopCount = buffer.readInt();
        this.colorType = buffer.readInt();
        this.colorId = buffer.readInt();
        this.startX = buffer.readInt();
        this.startY = buffer.readInt();
        this.endX = buffer.readInt();
        this.endY = buffer.readInt();
        this.posX = buffer.readInt();
        this.posY = buffer.readInt();
        this.targetX = buffer.readInt();
        this.targetY = buffer.readInt();
        // baseX and baseY are read as longs, unlike the int coordinates before them, so each takes
        // eight bytes on the wire.
        this.baseX = buffer.readLong();
        this.baseY = buffer.readLong();
        // Five time values are read as separate longs. Each is kept as sent, and none is derived
        // from another here.
        this.duration = buffer.readLong();
        this.durationSeconds = buffer.readLong();
        this.totalSeconds = buffer.readLong();
        this.remainSeconds = buffer.readLong();
        this.remainingSeconds = buffer.readLong();
    }
}
