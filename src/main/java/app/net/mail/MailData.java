package app.net.mail;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The chat phrases (20): the groups of the zone, alliance, nation and appeal chats, the battle
 * chat groups (items), and every phrase by id.
 */
public class MailData extends Protocol {
    public ArrayList<MailGroup> zoneGroups = new ArrayList<MailGroup>();
    public ArrayList<MailGroup> allianceGroups = new ArrayList<MailGroup>();
    public ArrayList<MailGroup> nationGroups = new ArrayList<MailGroup>();
    public ArrayList<MailGroup> appealGroups = new ArrayList<MailGroup>();
    public ArrayList<MailGroup> items = new ArrayList<MailGroup>();
    public HashMap<Long, MailItem> mailMap = new HashMap<Long, MailItem>();

    public MailData() {
        this.protocolId = 20;
    }

    /**
     * Layout: the five group lists in field order, each an int count of groups, each group a
     * string name, an int count and the phrases.
     */
    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.mailMap.clear();
            readGroups(packet, this.zoneGroups);
            readGroups(packet, this.allianceGroups);
            readGroups(packet, this.nationGroups);
            readGroups(packet, this.appealGroups);
            readGroups(packet, this.items);
        }
    }

    public final void readGroups(PacketBuffer packet, ArrayList<MailGroup> groups) {
        groups.clear();
        int count = packet.readInt();
        for (int i = 0; i < count; i++) {
            MailGroup group = new MailGroup();
            group.name = group.title = packet.readString();
            int size = packet.readInt();
            for (int j = 0; j < size; j++) {
                MailItem item = new MailItem();
                item.readPhrase(packet);
                group.mails.add(item);
                this.mailMap.put(item.id, item);
            }
            groups.add(group);
        }
    }
}
