package app.game.client.net.protocol.online;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 26009 push: the alliance war has opened; MainSceneUi shows its entrance. The push has no body.
 */
public class UnionWarNoticeProtocol extends Protocol {

    public UnionWarNoticeProtocol() {
        this.protocolId = 26009;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
    }
}
