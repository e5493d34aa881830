/*
 * Holds one channel number and decodes that channel's state reply into flags, an id and a list of
 * player records.
 */
package app.net.message.data;

import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

public class ChannelState {

    public int channel;
    public int flags;
    public int id;
    public int entryCount;
    public ArrayList<PlayerData> entries;
    public int timeout;

    public ChannelState(int channel) {
        this.setChannel(channel);
    }

    /**
     * Builds a fresh buffer holding the int 10, the channel and the handler byte, in that order.
     */
    public PacketBuffer buildRequest(int retryCount, byte handler) {
        PacketBuffer buffer = new PacketBuffer();
        buffer.writeInt(10);
        buffer.writeInt(this.channel);
        buffer.writeByte(handler);
        return buffer;
    }

    /**
     * Reads flags, id and an int count, then that many players via readBattle. The entries list is
     * replaced on each call.
     */
    public void readState(PacketBuffer buffer) {
        this.flags = buffer.readInt();
        this.id = buffer.readInt();
        this.entryCount = buffer.readInt();
        this.entries = new ArrayList<>();

        for (int i = 0; i < this.entryCount; i++) {
            PlayerData player = new PlayerData();
            player.readBattle(buffer);
            this.entries.add(player);
        }

    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
