/*
 * Reads protocol 22026's reply body as a single string into text, without checking the state code.
 */
package app.net.protocol.detail;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class TextReply2 extends Protocol {

    public TextReply2() {
        this.protocolId = 22026;
    }

    public String text;

    @Override
    public void parseResponse(PacketBuffer packet) {
        this.text = packet.readString();
    }

}
