/*
 * Sends a claim for a mail's attachments. claimReward stores the id, and buildRequest appends it
 * as a long after the base request.
 */
package app.net.mail;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Claims a mail's attachments (9008). The reply body is not read.
 */
public class MailRewardRequest extends Protocol {
    public long rewardId;

    public MailRewardRequest() {
        this.protocolId = 9008;
    }

    public void claimReward(long rewardId) {
        this.rewardId = rewardId;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeLong(this.rewardId);
        return packet;
    }

    /**
     * Left empty, so no reply, whether it succeeds or fails, changes any field.
     */
    @Override
    public void parseResponse(PacketBuffer packet) {
    }
}
