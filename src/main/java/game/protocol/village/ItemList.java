/*
 * Requests items of one byte type and reads a name, then an int-counted list of byte and string
 * pairs, whatever stateCode is.
 */
package game.protocol.village;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 道具/材料列表 (协议 21009)
 * 无stateCode判断, body: String(name), int(count), byte[count], String[count]
 */
public class ItemList extends Protocol {

    // === 响应数据 ===
    public String itemName;
    public byte[] itemData;
    public String[] itemKeys;

    // --- 请求字段 ---
    public byte itemType;

    public ItemList() {
        this.protocolId = 21009;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        itemName = b.readString();
        // A count of 0 gives empty arrays; a negative count throws NegativeArraySizeException
        // before any pair is read.
        int count = b.readInt();
        itemData = new byte[count];
        itemKeys = new String[count];
        for (int i = 0; i < count; i++) {
            itemData[i] = b.readByte();
            itemKeys[i] = b.readString();
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer b = super.buildRequest();
        b.writeByte(itemType);
        return b;
    }

    public void setItemType(byte itemType) { this.itemType = itemType; }
}
