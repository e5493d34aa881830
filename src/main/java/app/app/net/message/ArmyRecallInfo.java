/*
 * Protocol 3011 message. The request carries the target set through setTarget. A successful reply
 * fills the army, cost, multiplier, need, cap, lock and recall-limit fields in a fixed wire order.
 */
package app.app.net.message;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Recall offer for one wounded army (protocol 3011): its troops, the gold and gem price factors
 * and the limits.
 */
public class ArmyRecallInfo extends Protocol {

    public long target;
    public long armyId;
    public int armyType;
    public long armyCount;
    public int unitCost;
    public int goldMultiplier;
    public int gemMultiplier;
    public int multiplierBase;
    public int goldNeed;
    public int gemNeed;
    public int goldCap;
    public int gemCap;
    public byte gemLocked;
    public int recallMin;
    public int recallMax;

    public ArmyRecallInfo() {
        protocolId = 3011;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // On any state other than 1 nothing is read, and every field keeps its previous value.
        if (stateCode != 1) {
            return;
        }
        // The read order must match the server's layout exactly; moving one line shifts every
        // field read after it.
        armyId = buffer.readLong();
        armyType = buffer.readInt();
        armyCount = buffer.readLong();
        unitCost = buffer.readInt();
        goldMultiplier = buffer.readInt();
        gemMultiplier = buffer.readInt();
        multiplierBase = buffer.readInt();
        goldNeed = buffer.readInt();
        gemNeed = buffer.readInt();
        goldCap = buffer.readInt();
        gemCap = buffer.readInt();
        gemLocked = buffer.readByte();
        recallMin = buffer.readInt();
        recallMax = buffer.readInt();
    }

    @Override
    public PacketBuffer buildRequest() {
        // The target is appended after the base header, so setTarget must be called before the
        // request is built.
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(target);
        return buffer;
    }

    public void setTarget(long target) {
        this.target = target;
    }
}
