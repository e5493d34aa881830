/*
 * Sends protocol 1023 with the flag byte after the base request and does not read the reply body.
 * setFlag is overloaded: the byte form sets flag, which buildRequest writes, while the String form
 * stores into text.
 */
package app.net.protocol.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class FlagRequest extends Protocol {

    public byte flag;

    public FlagRequest() {
        this.protocolId = 1023;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeByte(this.flag);
        return packet;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    /**
     * The flag text PlayerFlagRequest (1013) sends; index is the flag its reply confirms.
     */
    public String text;
    public String index;

    public void setFlag(String text) {
        this.text = text;
    }
}
