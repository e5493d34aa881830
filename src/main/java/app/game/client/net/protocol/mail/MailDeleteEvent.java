package app.game.client.net.protocol.mail;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.Arrays;

/**
 * Deletes mails of one mailbox (9003). The reply body is not read.
 */
public class MailDeleteEvent extends Protocol {
    public byte mailType;
    public long[] ids = new long[0];

    public MailDeleteEvent() {
        this.protocolId = 9003;
    }

    /**
     * The first count ids are sent.
     */
    public void deleteMails(byte mailType, int count, long[] ids) {
        this.mailType = mailType;
        this.ids = Arrays.copyOf(ids, count);
    }

    /**
     * Layout: byte mailType, int count, then the ids.
     */
    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeByte(this.mailType);
        packet.writeInt(this.ids.length);
        for (long id : this.ids) {
            packet.writeLong(id);
        }
        return packet;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
    }
}
