/*
 * Sends a type byte and a long id. On a reply state code of 1 it reads a label string and a flag
 * byte, which getLabel and getFlag return; any other state code leaves both as they were, so they
 * can still hold an earlier reply.
 */
package app.net.message.payload;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class LabelMessage extends Protocol {

    public byte type;
    public long id;
    public String label;
    public byte flag;

    public LabelMessage() {
        this.protocolId = 12046;
    }

    @Override
    public void parseResponse(PacketBuffer data) {
        if (stateCode == 1) {
            this.label = data.readString();
            this.flag = data.readByte();
        }
    }

    @Override
    public PacketBuffer buildRequest() {

        PacketBuffer req = super.buildRequest();
        req.writeByte(this.type);
        req.writeLong(this.id);
        return req;

    }

    public String getLabel() {
        return this.label;
    }

    public byte getFlag() {
        return this.flag;
    }

    public void setTypeAndId(byte type, long id) {
        this.type = type;
        this.id = id;
    }

}
