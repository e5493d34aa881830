package app.net.mail;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Mailbox pages (9001). One request asks for a page of each mailbox named with prepare; every
 * mailbox exists from the start, empty, so the windows can read it before the first reply.
 */
public class MailListEvent extends Protocol {
    public HashMap<Byte, MailTab> tabs = new HashMap<Byte, MailTab>();
    public LinkedHashMap<Byte, Integer> pages = new LinkedHashMap<Byte, Integer>();

    public MailListEvent() {
        this.protocolId = 9001;
        for (byte type = 0; type < 3; type++) {
            this.tabs.put(type, new MailTab());
        }
    }

    public void prepare(byte type, int page) {
        this.pages.put(type, page);
    }

    /**
     * Layout: byte count, then per mailbox byte type and int page.
     */
    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeByte(this.pages.size());
        for (Byte type : this.pages.keySet()) {
            packet.writeByte(type);
            packet.writeInt(this.pages.get(type));
        }
        return packet;
    }

    /**
     * Layout: byte count, then per mailbox byte type, int currentPage, int pageAmount, int mail
     * count and the mails. The asked pages are forgotten on any reply.
     */
    @Override
    public void parseResponse(PacketBuffer packet) {
        this.pages.clear();
        if (this.stateCode == 1) {
            int count = packet.readByte();
            for (int i = 0; i < count; i++) {
                MailTab tab = new MailTab();
                byte type = packet.readByte();
                tab.currentPage = packet.readInt();
                tab.pageAmount = packet.readInt();
                int mails = packet.readInt();
                for (int j = 0; j < mails; j++) {
                    MailItem item = new MailItem();
                    item.readMail(packet);
                    tab.items.add(item);
                }
                this.tabs.put(type, tab);
            }
        }
    }
}
