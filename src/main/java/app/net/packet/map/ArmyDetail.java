/*
 * Requests one army entry by its long id and, on a state-1 reply, decodes the answer into a
 * BuildingItem with the plain decode layout, which has no trailing flag byte.
 */
package app.net.packet.map;

import app.game.action.Logger;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class ArmyDetail extends Protocol {

    public ArmyDetail() {
        this.protocolId = 17006;
    }

    public void setArmyId(long armyId) {
        this.armyId = armyId;
    }

    public long armyId;


    public BuildingItem army;

    @Override
    public void parseResponse(PacketBuffer b) {
        Logger.logDebug("Prot", "doProtocol -------------------------------- " + protocolId);
        // Any other state reads nothing, so army stays null on a fresh instance and keeps its old
        // value on a reused one.
        if (stateCode == 1) {
            army = new BuildingItem();
            army.decode(b);
        }
    }

    @Override
    public PacketBuffer buildRequest() {

        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(armyId);
        return buffer;
    }
}
