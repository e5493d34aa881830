package app.net.chat;

import app.net2.buffer.PacketBuffer;

/**
 * The 6002 lookup as the coordinate share uses it: the found id is targetId.
 */
public class PrivateChannelRequest extends ChatInfo {
    public long targetId;

    public void send(String name) {
        prepare(name);
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        super.parseResponse(packet);
        this.targetId = this.foundPlayerId;
    }
}
