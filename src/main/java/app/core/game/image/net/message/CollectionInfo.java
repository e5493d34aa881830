package app.core.game.image.net.message;

import app.net2.buffer.PacketBuffer;

/**
 * One bookmarked map place. Each kind fills its own name and image key: 0 nameIndex, 1-2 A, 3 B,
 * 4 C, 5-8 D, 10 E.
 */
public class CollectionInfo {
    public int mapX;
    public int mapY;
    public byte kind;
    public int nameIndex;
    public String nameA, nameB, nameC, nameD, nameE;
    public String imageKeyA, imageKeyB, imageKeyC, imageKeyD, imageKeyE;

    /**
     * Layout: int mapX, int mapY, byte kind, then int nameIndex for kind 0, or string name and
     * string image key for kinds 1-8 and 10.
     */
    public void read(PacketBuffer packet) {
        mapX = packet.readInt();
        mapY = packet.readInt();
        kind = packet.readByte();
        switch (kind) {
            case 0:
                nameIndex = packet.readInt();
                break;
            case 1:
            case 2:
                nameA = packet.readString();
                imageKeyA = packet.readString();
                break;
            case 3:
                nameB = packet.readString();
                imageKeyB = packet.readString();
                break;
            case 4:
                nameC = packet.readString();
                imageKeyC = packet.readString();
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                nameD = packet.readString();
                imageKeyD = packet.readString();
                break;
            case 10:
                nameE = packet.readString();
                imageKeyE = packet.readString();
                break;
        }
    }
}
