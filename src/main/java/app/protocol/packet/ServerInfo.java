/*
 * Holds one server entry filled by read in wire order: port, region, server name, server id, host.
 * Reordering these reads shifts every later field.
 */
package app.protocol.packet;

import app.net2.buffer.PacketBuffer;

public class ServerInfo {
    public int port;
    public String region;
    public String serverName;
    public int serverId;
    public String host;
    public void read(PacketBuffer buffer) {
        port = buffer.readInt();
        region = buffer.readString();
        serverName = buffer.readString();
        serverId = buffer.readInt();
        host = buffer.readString();
    }
}
