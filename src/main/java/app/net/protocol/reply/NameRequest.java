/*
 * Sends protocol 1019 with the name set through setName followed by ServerConfig.language, both
 * written as strings. The reply body is not read.
 */
package app.net.protocol.reply;

import app.net.Protocol;
import app.net.ServerConfig;
import app.net2.buffer.PacketBuffer;

public class NameRequest extends Protocol {

    public String name;

    public NameRequest() {
        this.protocolId = 1019;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeString(this.name);
        packet.writeString(ServerConfig.language);
        return packet;
    }
}
