/*
 * Holds one army row of the city detail reply. readFrom fills it from the wire in a fixed order,
 * reading ownerName before iconName.
 */
package app.net.message.config;

import app.net2.buffer.PacketBuffer;

/**
 * 军队条目
 * Army entry data structure
 */
public class ArmyEntry {
    public int armyId;
    public String iconName;
    public String ownerName;
    public int level;
    public int count;
    public int state;
    /**
     * readFrom leaves this false; CityDetailResponse sets it only on the entry it builds from the
     * extra block.
     */
    public boolean extra;

    /**
     * 从数据包中读取
     */
    public void readFrom(PacketBuffer buffer) {
        this.armyId = buffer.readInt();
        this.ownerName = buffer.readString();
        this.iconName = buffer.readString();
        this.level = buffer.readInt();
        this.count = buffer.readInt();
        this.state = buffer.readInt();
    }
}
