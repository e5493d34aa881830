package app.seprotocol.basic;

import app.net2.buffer.PacketBuffer;

/**
 * One server of the gateway's server list; title is its address as "host:port".
 */
public class RankEntry {
    public int id;
    public String name;
    public String title;

    public void parse(PacketBuffer b) {
        id = b.readInt();
        name = b.readString();
        title = b.readString();
    }
}
