/*
 * Sends the client's version string in a fresh buffer. It reads the status, a message, the new
 * version and the download URL, in that order.
 */
package app.seprotocol.basic;

import app.net.Protocol;
import app.net.ServerConfig;
import app.net2.buffer.PacketBuffer;

/**
 * The gateway's update check (protocol 5): status 0 up to date, 1 update offered, 2 forced.
 */
public class UpdateCheck extends Protocol {
    public int status;
    public String message;
    public String newVersion;
    public String downloadUrl;

    public UpdateCheck() {
        this.protocolId = 5;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer b = new PacketBuffer();
        b.writeString(ServerConfig.version);
        return b;
    }

    /**
     * All four fields are read without checking stateCode.
     */
    @Override
    public void parseResponse(PacketBuffer b) {
        status = b.readInt();
        message = b.readString();
        newVersion = b.readString();
        downloadUrl = b.readString();
    }
}
