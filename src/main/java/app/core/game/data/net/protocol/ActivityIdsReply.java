/*
 * Reads the 22009 reply as an int count followed by that many int ids.
 */
package app.core.game.data.net.protocol;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 22009: the ids of the activities that have a reward to claim.
 */
public class ActivityIdsReply extends Protocol {

    public int[] ids = new int[0];

    public ActivityIdsReply() {
        this.protocolId = 22009;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        // For other states, ids keeps its last value; before any reply that is an empty array.
        if (this.stateCode == 1) {
            this.ids = new int[packet.readInt()];
            for (int i = 0; i < this.ids.length; i++) {
                this.ids[i] = packet.readInt();
            }
        }
    }
}
