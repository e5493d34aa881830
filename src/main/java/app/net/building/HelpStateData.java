package app.net.building;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 26004 push: whether alliance help is waiting (state 1) or not (state 0); the help button listens
 * for it. The push has no body.
 */
public class HelpStateData extends Protocol {

    public HelpStateData() {
        this.protocolId = 26004;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
    }
}
