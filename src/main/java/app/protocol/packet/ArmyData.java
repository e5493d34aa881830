package app.protocol.packet;

import app.net.Protocol;
import app.net.ProtocolListener;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

/**
 * The player's officers (protocol 11027), looked up by officer id.
 */
public class ArmyData extends Protocol {
    public int count;
    public int officerCount;
    public ArrayList<OfficerData> officers = new ArrayList<OfficerData>();

    public ArmyData() {
        super();
        protocolId = 11027;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            this.count = buffer.readInt();
            this.officerCount = this.count;
            this.officers = new ArrayList<OfficerData>();
            for (int i = 0; i < this.count; i++) {
                OfficerData officer = new OfficerData();
                officer.readListEntry(buffer);
                this.officers.add(officer);
            }
        }
    }

    /**
     * The officer with this id, or null.
     */
    public OfficerData getOfficer(long id) {
        for (int i = 0; i < this.officers.size(); i++) {
            if (this.officers.get(i).id == id) {
                return this.officers.get(i);
            }
        }
        return null;
    }

    public OfficerData findOfficer(long id) {
        return getOfficer(id);
    }

    /**
     * The staff page redraws on every 11027 reply while it is set; null stops that.
     */
    public void setStaffListener(ProtocolListener listener) {
        setListener(listener);
    }
}
