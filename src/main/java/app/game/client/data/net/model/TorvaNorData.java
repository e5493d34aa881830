/*
 * Player ranking page 24001; RankData reuses it for 24016. PlayerRankPage reads the header, and
 * each row is read through PlayerInfo.read.
 */
package app.game.client.data.net.model;

import app.core.game.data.net.rank.PlayerInfo;
import app.net2.buffer.PacketBuffer;

/**
 * Player ranking, one page (24001).
 */
public class TorvaNorData extends PlayerRankPage<PlayerInfo> {

    public TorvaNorData() {
        this.protocolId = 24001;
    }

    @Override
    protected PlayerInfo readItem(PacketBuffer buffer) {
        PlayerInfo item = new PlayerInfo();
        item.read(buffer);
        return item;
    }
}
