/*
 * Reads one string into message from every reply, whatever stateCode is, and appends no request
 * fields of its own.
 */
package game.protocol.village;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 消息回复 (协议 21012)
 * 无stateCode判断, body: String(message)
 */
public class MessageReply extends Protocol {

    // === 响应数据 ===
    public String message;

    public MessageReply() {
        this.protocolId = 21012;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        message = b.readString();
    }
}
