/*
 * Decodes one task: an id and a name, followed by three item groups. Each group is a signed byte
 * count of ItemData records, all read with the same five-field layout. The last int of each record
 * is stored in colorType.
 */
package game.protocol.village;

import app.battle.popup.ItemData;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

/**
 * 任务条目
 *
 * parse顺序:
 *   int(taskId), String(taskName),
 *   byte(firstCount), ItemData[firstCount],
 *   byte(secondCount), ItemData[secondCount],
 *   byte(thirdCount), ItemData[thirdCount]
 * 每个 ItemData: int(itemId), String(itemName), String(itemIcon), int(itemCount), int(itemLevel)
 */
public class TaskEntry {
    public int taskId;
    public String taskName;
    public byte firstCount;
    public byte secondCount;
    public byte thirdCount;
    public ArrayList<ItemData> firstItems;
    public ArrayList<ItemData> secondItems;
    public ArrayList<ItemData> thirdItems;

    public void decode(PacketBuffer b) {
        taskId = b.readInt();
        taskName = b.readString();

        firstCount = b.readByte();
        // The lists are rebuilt on each decode, so a reused entry does not keep old items, and a
        // count of zero or less leaves the list empty.
        firstItems = new ArrayList<ItemData>();
        for (int i = 0; i < firstCount; i++) {
            ItemData item = new ItemData();
            item.id = b.readInt();
            item.name = b.readString();
            item.icon = b.readString();
            item.count = b.readInt();
            item.colorType = b.readInt();
            firstItems.add(item);
        }

        // The second count is read only after every first-group item, since the groups sit back to
        // back in the buffer.
        secondCount = b.readByte();
        secondItems = new ArrayList<ItemData>();
        for (int i = 0; i < secondCount; i++) {
            ItemData item = new ItemData();
            item.id = b.readInt();
            item.name = b.readString();
            item.icon = b.readString();
            item.count = b.readInt();
            item.colorType = b.readInt();
            secondItems.add(item);
        }

        thirdCount = b.readByte();
        thirdItems = new ArrayList<ItemData>();
        for (int i = 0; i < thirdCount; i++) {
            ItemData item = new ItemData();
            item.id = b.readInt();
            item.name = b.readString();
            item.icon = b.readString();
            item.count = b.readInt();
            item.colorType = b.readInt();
            thirdItems.add(item);
        }
    }
}
