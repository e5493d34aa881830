/*
 * Sends an int flags value and, when the reply state code is 1, reads back a long time and then a
 * string name; on any other state code both fields keep whatever values they held before.
 */
package app.net.message.config;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class StringLongMessage extends Protocol {
    public int flags;
    public String name;      // set on success
    public long time;      // set on success

    public StringLongMessage() {
        this.protocolId = 15008;
    }

    @Override
    public void parseResponse(PacketBuffer data) {
        if (stateCode == 1) {
            this.time = data.readLong();
            this.name = data.readString();
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer req = super.buildRequest();
        req.writeInt(this.flags);
        return req;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
