/*
 * Sends an int nick id and, on a stateCode 1 reply, reads the matching name string.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class NickPacket extends Protocol {
    public int nickId;
    public String nickName;

    public NickPacket() {
        super();
        protocolId = 11032;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(this.nickId);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            this.nickName = buffer.readString();
        }
    }

    public void setNickId(int value) {
        this.nickId = value;
    }

    /**
     * Returns null until a reply with stateCode 1 has been parsed, and the last parsed name after
     * that.
     */
    public String getNickName() {
        return this.nickName;
    }
}
