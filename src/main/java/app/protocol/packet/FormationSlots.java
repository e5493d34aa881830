package app.protocol.packet;

import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

/**
 * An officer's formation: its position, bonus and effect, and its lieutenants (mode 1: up to two
 * ids in officerIds; otherwise the one singleId).
 */
public class FormationSlots {
    public int position;
    public int bonus;
    public int effectValue;
    public byte mode;
    public int count;
    public ArrayList<Long> officerIds = new ArrayList<Long>();
    public long singleId;

    public void read(PacketBuffer buffer) {
        this.position = buffer.readInt();
        this.bonus = buffer.readInt();
        this.effectValue = buffer.readInt();
        this.mode = buffer.readByte();
        if (this.mode == 1) {
            this.count = buffer.readInt();
            this.officerIds = new ArrayList<Long>();
            for (int i = 0; i < this.count; i++) {
                this.officerIds.add(buffer.readLong());
            }
        } else {
            this.singleId = buffer.readLong();
        }
    }
}
