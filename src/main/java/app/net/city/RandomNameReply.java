package app.net.city;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * A random city name offered by the server (2028), valid until limit (server time). randomName is
 * the same name, as the rename sends it.
 */
public class RandomNameReply extends Protocol {
    public String newName;
    public String randomName;
    public long limit;

    public RandomNameReply() {
        this.protocolId = 2028;
    }

    /**
     * Layout: string newName, long limit.
     */
    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.newName = this.randomName = packet.readString();
            this.limit = packet.readLong();
        }
    }
}
