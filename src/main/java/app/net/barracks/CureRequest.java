/*
 * Builds the hospital cure request: the cure type as a byte, the gold cost as an int, then the
 * troop count and each troop's type and count as int pairs. setParams keeps a reference to the
 * caller's list, not a copy, and the reply body is not read.
 */
package app.net.barracks;

import app.net.Protocol;
import app.net.data.ArmyEntry;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Cures the chosen hospital troops (protocol 3014), paid by the cure type (1 = gold).
 */
public class CureRequest extends Protocol {

    public byte cureType;
    public int goldCost;
    public List<ArmyEntry> armies = new ArrayList<ArmyEntry>();

    public CureRequest() {
        protocolId = 3014;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeByte(cureType);
        buffer.writeInt(goldCost);
        buffer.writeInt(armies.size());
        for (int i = 0; i < armies.size(); i++) {
            // type carries the unit type, because ArmyEntry.readFrom fills it from the same int as
            // unitType.
            buffer.writeInt(armies.get(i).type);
            buffer.writeInt(armies.get(i).count);
        }
        return buffer;
    }

    public void setParams(byte cureType, int goldCost, List<ArmyEntry> armies) {
        this.cureType = cureType;
        this.goldCost = goldCost;
        this.armies = armies;
    }
}
