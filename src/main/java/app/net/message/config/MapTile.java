package app.net.message.config;

import app.net2.buffer.PacketBuffer;

/**
 * 地块详情
 * Base of the tile details of protocol 15002: area, land type and the button bits in command
 */
public class MapTile {

    public ObjectType objectType;
    public int x;
    public int y;
    public int command;
    public byte areaType;
    public byte landType;

    public MapTile(PacketBuffer buffer) {
        this.areaType = buffer.readByte();
        this.landType = buffer.readByte();
    }

    /**
     * The reply does not repeat the requested coordinates, so the request sets them here.
     */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
