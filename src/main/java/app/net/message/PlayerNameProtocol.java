package app.net.message;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Renames a city (2021). The reply body is not read: name stays the one sent, and status and
 * message repeat the reply's state and error text.
 */
public class PlayerNameProtocol extends Protocol {
    public long cityId;
    public String name;
    public int status;
    public String message;

    public PlayerNameProtocol() {
        this.protocolId = 2021;
    }

    public void setArgs(long cityId, String name) {
        this.cityId = cityId;
        this.name = name;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeLong(this.cityId);
        packet.writeString(this.name);
        return packet;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        this.status = this.stateCode;
        this.message = this.errorMessage;
    }
}
