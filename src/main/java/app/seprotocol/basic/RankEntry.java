package app.seprotocol.basic;

import app.net2.buffer.PacketBuffer;

/**
 * One server of the gateway's server list; address is "host:port".
 */
public class RankEntry {
    public int id;
    public String name;
    public String address;

    public void parse(PacketBuffer b) {
        id = b.readInt();
        name = b.readString();
        address = b.readString();
    }
}
