package app.net.request;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 2022: claims the reward of the city cityId. The reply has no body.
 */
public class RewardRequest extends Protocol {

    public long cityId;

    public RewardRequest() {
        protocolId = 2022;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(cityId);
        return buffer;
    }
}
