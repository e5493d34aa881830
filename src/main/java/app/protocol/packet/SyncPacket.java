/*
 * Sends a sync token and index and, on a stateCode 1 reply, stores a string in syncData while
 * holding lock.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class SyncPacket extends Protocol {
    public long syncToken;
    public int syncIndex;
    public String syncData;
    /**
     * Public so other code can synchronize on the same monitor; in this class only parseResponse
     * takes it, while buildRequest and setSync run without it.
     */
    public final Object lock = new Object();

    public SyncPacket() {
        super();
        protocolId = 11034;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.syncToken);
        buffer.writeInt(this.syncIndex);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        synchronized (lock) {
            if (stateCode == 1) {
                this.syncData = buffer.readString();
            }
        }
    }

    public void setSync(long token, int index) {
        this.syncToken = token;
        this.syncIndex = index;
    }
}
