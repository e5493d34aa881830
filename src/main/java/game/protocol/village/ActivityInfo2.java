/*
 * Sends a battle id followed by three ints, and decodes a state-1 reply into a single ActivitySlot
 * of four ints.
 */
package game.protocol.village;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 活动信息响应 (协议 21002)
 * stateCode==1 body: 4 ints → slot
 */
public class ActivityInfo2 extends Protocol {

    // --- 请求字段 ---
    public long battleId;
    public int kind;
    public int progress;
    public int reward;

    public ActivityInfo2() {
        this.protocolId = 21002;
        // The slot is created once here and refilled in place by each state-1 parse, so callers
        // holding it see later replies.
        this.slot = new ActivitySlot();
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        if (stateCode == 1) {
            slot.decode(b);
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer b = super.buildRequest();
        b.writeLong(battleId);
        b.writeInt(kind);
        b.writeInt(progress);
        b.writeInt(reward);
        return b;
    }

    // === 槽位子类 ===
    public class ActivitySlot {
        public int x;
        public int y;
        public int width;
        public int height;

        public void decode(PacketBuffer b) {
            x      = b.readInt();
            y      = b.readInt();
            width  = b.readInt();
            height = b.readInt();
        }
    }

    public ActivitySlot slot;
}
