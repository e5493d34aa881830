package app.net.protocol.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * A random player name offered by the server (1026), valid until expireTime (server time).
 * nameId is the same name, as the rename sends it.
 */
public class RandomNameResult extends Protocol {
    public String name;
    public String nameId;
    public long expireTime;

    public RandomNameResult() {
        this.protocolId = 1026;
    }

    /**
     * Layout: string name, long expireTime.
     */
    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.name = this.nameId = packet.readString();
            this.expireTime = packet.readLong();
        }
    }
}
