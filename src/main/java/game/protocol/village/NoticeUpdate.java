/*
 * Sends a notice id as a long and reads the notice text only from state-1 replies, leaving notice
 * unchanged otherwise.
 */
package game.protocol.village;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 公告更新 (协议 21004)
 * stateCode==1 body: String text
 */
public class NoticeUpdate extends Protocol {

    // === state1 响应数据 ===
    public String notice;

    // --- 请求字段 ---
    public long noticeId;

    public NoticeUpdate() {
        this.protocolId = 21004;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        if (stateCode == 1) {
            notice = b.readString();
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer b = super.buildRequest();
        // setNoticeId must run before this, or the id goes out as 0.
        b.writeLong(noticeId);
        return b;
    }

    public void setNoticeId(long noticeId) { this.noticeId = noticeId; }
}
