package app.net.message.config;

import app.net2.buffer.PacketBuffer;

/**
 * The 15002 detail of a legion capital tile; the capital's own data comes from 14010 and 14009.
 */
public class CapitalDetail extends MapTile {

    public CapitalDetail(PacketBuffer buffer) {
        super(buffer);
        this.objectType = ObjectType.CAPITIAL;
    }
}
