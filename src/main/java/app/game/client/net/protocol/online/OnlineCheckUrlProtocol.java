package app.game.client.net.protocol.online;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 26014 push: the online check's page changed; MainSceneUi then asks 5062. The push has no body.
 */
public class OnlineCheckUrlProtocol extends Protocol {

    public OnlineCheckUrlProtocol() {
        this.protocolId = 26014;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
    }
}
