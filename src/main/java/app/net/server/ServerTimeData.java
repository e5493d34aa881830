package app.net.server;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * The server clock (protocol 1, also the heartbeat): serverTime in ms and the server's time zone
 * offset in ms. time and baseTime are the names the clock views read serverTime under.
 */
public class ServerTimeData extends Protocol {
    public long serverTime;
    public long time;
    public long baseTime;
    public long offset;

    public ServerTimeData() {
        this.protocolId = 1;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        if (this.stateCode == 1) {
            serverTime = time = baseTime = b.readLong();
            offset = b.readLong();
        }
    }
}
