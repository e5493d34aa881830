/*
 * Sends a single long position and, on a state-1 reply, reads two ints into posX and posY; other
 * states leave the previous coordinates in place.
 */
package app.net.packet.map;

import app.game.action.Logger;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class PositionReply extends Protocol {

    public PositionReply() {
        this.protocolId = 17004;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        Logger.logDebug("Prot", "doProtocol -------------------------------- " + protocolId);

        if (stateCode == 1) {
            posX = b.readInt();
            posY = b.readInt();
        }

    }

    public void setPosition(long position) {
        this.position = position;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        // setPosition must precede this call, or 0 is sent.
        buffer.writeLong(position);
        return buffer;
    }

    public long position;
    public int posX;
    public int posY;


}
