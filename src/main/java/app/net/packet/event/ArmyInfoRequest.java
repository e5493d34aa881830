package app.net.packet.event;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Sends one army on a legion capital alert (14017), by the alert's army id.
 */
public class ArmyInfoRequest extends Protocol {
    public long armyId;

    public ArmyInfoRequest() {
        this.protocolId = 14017;
    }

    public void setArmyId(long armyId) {
        this.armyId = armyId;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.armyId);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }
}
