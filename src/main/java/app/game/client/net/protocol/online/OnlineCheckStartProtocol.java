package app.game.client.net.protocol.online;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 26016 push: trigger gifts changed; MainSceneUi then asks 1035. The push has no body.
 */
public class OnlineCheckStartProtocol extends Protocol {

    public OnlineCheckStartProtocol() {
        this.protocolId = 26016;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
    }
}
