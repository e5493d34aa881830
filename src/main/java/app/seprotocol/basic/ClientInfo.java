package app.seprotocol.basic;

import app.net.Protocol;
import app.net.ServerConfig;
import app.net2.buffer.PacketBuffer;

/**
 * Gateway login data (protocol 1): state 1 or 2 on success, noticeBody is the game server as
 * "host:port", state the server (user) id and noticeTitle its name.
 */
public class ClientInfo extends Protocol {
    public String serverVersion;
    public long serverTime;
    public int state;
    public String noticeTitle;
    public String noticeBody;

    public ClientInfo() {
        this.protocolId = 1;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer b = new PacketBuffer();
        b.writeString(getLanguage());
        b.writeInt(ServerConfig.gameServerId);
        return b;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        serverVersion = b.readString();
        serverTime = b.readLong();
        state = b.readInt();
        noticeTitle = b.readString();
        noticeBody = b.readString();
    }
}
