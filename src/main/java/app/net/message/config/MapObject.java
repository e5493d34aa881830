package app.net.message.config;

import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

/**
 * 地图对象
 * Base of the objects listed on world map tiles: position, type and espionage icons
 */
public class MapObject {

    public ObjectType objectType;
    public int tileX;
    public int tileY;
    public int iconCount;
    public ArrayList<Integer> iconIds;

    public MapObject(PacketBuffer buffer) {
        this.tileX = buffer.readInt();
        this.tileY = buffer.readInt();
        this.iconCount = buffer.readByte();
        this.iconIds = new ArrayList<>();
        for (int i = 0; i < iconCount; i++) {
            iconIds.add(buffer.readInt());
        }
    }
}
