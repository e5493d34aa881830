package app.game.client.net.protocol.online;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 26019 push: the lucky wheel was reset; MainSceneUi then asks 22001. The push has no body.
 */
public class LotteryResetProtocol extends Protocol {

    public LotteryResetProtocol() {
        this.protocolId = 26019;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
    }
}
