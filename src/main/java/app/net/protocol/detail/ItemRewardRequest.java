package app.net.protocol.detail;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 22018: claims the reward of one target of a target activity. The reply has no body.
 */
public class ItemRewardRequest extends Protocol {

    public int activityId;
    public int targetId;

    public ItemRewardRequest() {
        this.protocolId = 22018;
    }

    public void requestReward(int activityId, int targetId) {
        this.activityId = activityId;
        this.targetId = targetId;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeInt(this.activityId);
        packet.writeInt(this.targetId);
        return packet;
    }
}
