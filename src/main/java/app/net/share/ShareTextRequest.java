package app.net.share;

import app.net.chat.PrivateChannelRequest;
import app.net2.buffer.PacketBuffer;

/**
 * The 6002 lookup as the resource share uses it: the found id is shareId.
 */
public class ShareTextRequest extends PrivateChannelRequest {
    public long shareId;

    public void setMessage(String name) {
        prepare(name);
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        super.parseResponse(packet);
        this.shareId = this.foundPlayerId;
    }
}
