package app.net.request;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Applies a city form to a city (2009): flag, city id and form id. The reply's player value is
 * copied into the 1005 state.
 */
public class PlayerRequest extends Protocol {
    public byte flag;
    public long time;
    public int count;
    public int player;

    public PlayerRequest() {
        this.protocolId = 2009;
    }

    public void setItem(byte flag, long time, int count) {
        this.flag = flag;
        this.time = time;
        this.count = count;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeByte(this.flag);
        packet.writeLong(this.time);
        packet.writeInt(this.count);
        return packet;
    }

    /**
     * Layout: int player.
     */
    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.player = packet.readInt();
        }
    }
}
