/*
 * Army group ranking page 24008. PlayerRankPage reads the header and the row count; here each row
 * is read.
 */
package app.game.client.data.net.model;

import app.net.message.data.PlayerData;
import app.net2.buffer.PacketBuffer;

/**
 * Army group (legion) ranking, one page (24008).
 */
public class MemberListData extends PlayerRankPage<PlayerData> {

    public MemberListData() {
        this.protocolId = 24008;
    }

    @Override
    protected PlayerData readItem(PacketBuffer buffer) {
        PlayerData item = new PlayerData();
        item.readCore(buffer);
        return item;
    }
}
