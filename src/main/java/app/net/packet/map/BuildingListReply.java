/*
 * Parses a state-1 list reply: a one-byte count followed by that many flagged BuildingItem
 * records, read in order.
 */
package app.net.packet.map;

import app.game.action.Logger;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

/**
 * 群雄逐鹿信息 (协议 17001)
 * stateCode==1 body: byte(count), BuildingItem[count] each: long+int+int+int+int+long+long+long+byte
 */
public class BuildingListReply extends Protocol {

    public int count;
    public ArrayList<BuildingItem> buildings;

    public BuildingListReply() {
        this.protocolId = 17001;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        Logger.logDebug("Prot", "doProtocol -------------------------------- " + protocolId);
        if (stateCode == 1) {
            // readByte is signed, so the list holds at most 127 entries, and a negative count
            // makes the ArrayList constructor throw before any item is read.
            count = b.readByte();
            buildings = new ArrayList(count);
            for (int i = 0; i < count; i++) {
                BuildingItem item = new BuildingItem();
                item.decodeWithFlag(b);
                buildings.add(item);
            }
        }
    }
}
