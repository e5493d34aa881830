/*
 * Sends an int code and, when the reply state code is 1, reads one string into label; on any other
 * state code label keeps whatever it held before.
 */
package app.net.message.config;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class StringMessage extends Protocol {
    public int code;
    public String label;   // set on success

    public StringMessage() {
        this.protocolId = 15009;
    }

    @Override
    public void parseResponse(PacketBuffer data) {
        if (stateCode == 1) {
            this.label = data.readString();
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer req = super.buildRequest();
        req.writeInt(this.code);
        return req;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
