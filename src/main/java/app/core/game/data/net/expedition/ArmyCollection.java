/*
 * Protocol 19011. The request sends expeditionId after the base header. A successful reply
 * replaces entries with the armies that OwnedCityData.readArmies reads.
 */
package app.core.game.data.net.expedition;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.List;

import app.net.data.ArmyEntry;

/**
 * Troops that can intercept a march (protocol 19011), asked for by the march's id.
 */
public class ArmyCollection extends Protocol {

    /**
     * ExpeditionData.setExpeditionId sets this before the request is built.
     */
    public long expeditionId;
    public List<ArmyEntry> entries = new ArrayList<ArmyEntry>();

    public ArmyCollection() {
        protocolId = 19011;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        // The list is replaced, not merged. On a failed state the previous entries stay.
        entries = OwnedCityData.readArmies(buffer);
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(expeditionId);
        return buffer;
    }
}
