/*
 * Sends an id and a one-byte type, then reads back one of two reply shapes chosen by stateCode: 1
 * fills target through OfficerData.readForAccount, and 2 replaces name and id. Any other stateCode
 * leaves every field as it was.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class AccountPacket extends Protocol {
    public long id;
    public byte type;
    public String name;
    public OfficerData target;

    public AccountPacket() {
        super();
        this.type = 0;
        // Starts as an empty string so name is non-null before any reply with stateCode 2 is
        // parsed.
        this.name = "";
        protocolId = 11008;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.id);
        buffer.writeByte(this.type);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        switch (stateCode) {
            case 1: {
                this.target = new OfficerData();
                this.target.readForAccount(buffer);
                break;
            }
            case 2: {
                this.name = buffer.readString();
                this.id = buffer.readLong();
                break;
            }
        }
    }

    public void setIdType(long id, byte type) {
        this.id = id;
        this.type = type;
    }
}
