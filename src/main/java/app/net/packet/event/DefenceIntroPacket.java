/*
 * Receives the defence bonus text; only a state-1 reply sets additionalIntro, so other replies
 * leave its earlier value or null.
 */
package app.net.packet.event;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Reply 14033: the text on the defence bonus.
 */
public class DefenceIntroPacket extends Protocol {
    public String additionalIntro;

    public DefenceIntroPacket() {
        this.protocolId = 14033;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            additionalIntro = buffer.readString();
        }
    }
}
