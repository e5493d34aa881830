/*
 * On a state 1 reply, reads the refresh counts, the refresh item's icon, name and text, and
 * emailCount. Then it reads the officer list, where each officer is a standard list entry followed
 * by its hire cost.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

/**
 * The officers for hire (11001): each with its cost, the free refreshes used of max, the refresh
 * item, and emailCount.
 */
public class MilitarySchoolData extends Protocol {
    public int used;
    public int max;
    public int iconId;
    public String itemName;
    public String itemDesc;
    public int emailCount;
    public int officerCount;
    public ArrayList<OfficerData> officers = new ArrayList<OfficerData>();

    public MilitarySchoolData() {
        super();
        protocolId = 11001;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // On any other state every field keeps its previous value.
        if (stateCode == 1) {
            this.used = buffer.readInt();
            this.max = buffer.readInt();
            this.iconId = buffer.readInt();
            this.itemName = buffer.readString();
            this.itemDesc = buffer.readString();
            this.emailCount = buffer.readInt();
            this.officerCount = buffer.readInt();
            this.officers = new ArrayList<OfficerData>();
            for (int i = 0; i < this.officerCount; i++) {
                OfficerData officer = new OfficerData();
                officer.readListEntry(buffer);
                // The cost int sits right after each entry, so it is read before the next entry
                // starts; for two officers the order is entry, cost, entry, cost.
                officer.recruitCost = buffer.readInt();
                this.officers.add(officer);
            }
        }
    }
}
