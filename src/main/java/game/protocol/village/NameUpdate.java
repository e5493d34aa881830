/*
 * Sends a user id as a long and, only on a state-1 reply, reads a name string; other states keep
 * the earlier name.
 */
package game.protocol.village;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 资源名/国家名更新 (协议 21003)
 * stateCode==1 body: String name
 */
public class NameUpdate extends Protocol {

    // === state1 响应数据 ===
    public String name;

    // --- 请求字段 ---
    public long userId;

    public NameUpdate() {
        this.protocolId = 21003;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        if (stateCode == 1) {
            name = b.readString();
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        // setUserId must be called first, otherwise 0 is sent.
        PacketBuffer b = super.buildRequest();
        b.writeLong(userId);
        return b;
    }

    public void setUserId(long userId) { this.userId = userId; }
}
