/*
 * Sends an expiry and a platform byte, then reads an account string and a token from the reply.
 * State codes 1 and 2 share one branch and decode the same layout; any other code leaves account
 * null and token 0 on a new packet.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class LoginPacket extends Protocol {
    public byte platform;
    public long expire;
    public String account;
    public long token;
    public LoginPacket() {
        super();
        this.platform = 0;
        protocolId = 11018;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.expire);
        buffer.writeByte(this.platform);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        switch (stateCode) {
            case 1:
            case 2: {
                this.account = buffer.readString();
                this.token = buffer.readLong();
                break;
            }
        }
    }

    public void setExpire(long expire, byte platform) {
        this.expire = expire;
        this.platform = platform;
    }
}
