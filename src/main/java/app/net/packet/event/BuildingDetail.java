/*
 * Asks the server about one building by writing buildingId after the base request, and decodes the
 * reply into a new RoomData. Decoding runs only when stateCode is 1. It reads the fixed fields,
 * then a tag that appears only for some types, then a counted member list. Last, it copies the
 * requested buildingId into depth.
 */
package app.net.packet.event;

import app.net.Protocol;
import app.net.message.data.RoomData;
import app.net2.buffer.PacketBuffer;

public class BuildingDetail extends Protocol {
    public int buildingId;
    public RoomData buildingInfo;

    public BuildingDetail() {
        // Stays -1 until setBuildingId runs, so buildRequest sends -1 if no id was set.
        this.buildingId = -1;
        this.protocolId = 14034;
        // Gives callers an empty RoomData to read before any reply arrives, and after a reply
        // whose stateCode is not 1.
        this.buildingInfo = new RoomData();
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (this.stateCode == 1) {
            this.buildingInfo = new RoomData();
            this.buildingInfo.id = buffer.readInt();
            this.buildingInfo.type = buffer.readInt();
            this.buildingInfo.name = buffer.readString();
            this.buildingInfo.text = buffer.readString();
            this.buildingInfo.count = buffer.readInt();
            this.buildingInfo.label = buffer.readString();
            this.buildingInfo.time = buffer.readLong();
            this.buildingInfo.level = buffer.readInt();
            this.buildingInfo.rank = buffer.readInt();
            this.buildingInfo.score = buffer.readInt();
            // The tag string is on the wire only for type 0; reading it for another type would
            // shift every later field.
            if (this.buildingInfo.type == 0) {
                this.buildingInfo.tag = buffer.readString();
            }
            int count = buffer.readInt();
            this.buildingInfo.size = count;
            // Cleared before filling so that members holds exactly count slots; a count of 0 or
            // less leaves it empty.
            this.buildingInfo.members.clear();
            for (int i = 0; i < count; i++) {
                RoomData.BuildingSlot member = new RoomData.BuildingSlot();
                member.id = buffer.readInt();
                member.name = buffer.readString();
                member.level = buffer.readInt();
                this.buildingInfo.members.add(member);
            }
            // depth comes from the request side, not the reply, so it holds whatever buildingId
            // was set when parsing runs.
            this.buildingInfo.depth = this.buildingId;
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(this.buildingId);
        return buffer;
    }

    /**
     * The first argument is ignored; only buildingId is stored.
     */
    public void setBuildingId(int unused, int buildingId) {
        this.buildingId = buildingId;
    }
}
