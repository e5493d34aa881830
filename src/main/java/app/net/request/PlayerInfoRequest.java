/*
 * Sends a mail: setPlayerInfo stores the four values, and buildRequest writes them after the base
 * buffer as string, byte, string, string.
 */
package app.net.request;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Sends a mail (9004): receiver name, kind, title and text. The reply body is not read.
 */
public class PlayerInfoRequest extends Protocol {
    public String receiver;
    public byte kind;
    public String title;
    public String content;

    public PlayerInfoRequest() {
        this.protocolId = 9004;
    }

    public void setPlayerInfo(String receiver, byte kind, String title, String content) {
        this.receiver = receiver;
        this.kind = kind;
        this.title = title;
        this.content = content;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeString(this.receiver);
        // kind sits between the two strings as a single byte, so changing the order of these
        // writes changes the layout the server reads.
        packet.writeByte(this.kind);
        packet.writeString(this.title);
        packet.writeString(this.content);
        return packet;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
    }
}
