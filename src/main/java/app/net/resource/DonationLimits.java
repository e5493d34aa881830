/*
 * Holds the 2026 reply. register adds a listener through the inherited addListener. parseResponse
 * fills the fields only when stateCode is 1; on any other state the values of the last good reply
 * stay.
 */
package app.net.resource;

import app.net.Protocol;
import app.net.ProtocolListener;
import app.net2.buffer.PacketBuffer;

/**
 * The resources of the current city (2026): stored amounts, hourly rates and capacities of
 * resources 0..5 (ResourceProducer reads them by index), the base gold income and startTime.
 */
public class DonationLimits extends Protocol {
    /**
     * Each of these three rows is read as one block of six ints in the order written here, so
     * index 0..5 of a row follows this field order.
     */
    public int foodStored, steelStored, oilStored, oreStored, metalStart, goldStart;
    public int foodRate, woodRate, stoneRate, metalRate, goldRate, populationRate;
    public int foodCapacity, woodCapacity, stoneCapacity, metalCapacity, goldCapacity, populationCapacity;
    public int goldBase;
    public long startTime;

    public DonationLimits() {
        protocolId = 2026;
    }

    public void register(ProtocolListener listener) {
        addListener(listener);
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        foodStored = buffer.readInt();
        steelStored = buffer.readInt();
        oilStored = buffer.readInt();
        oreStored = buffer.readInt();
        metalStart = buffer.readInt();
        goldStart = buffer.readInt();
        foodRate = buffer.readInt();
        woodRate = buffer.readInt();
        stoneRate = buffer.readInt();
        metalRate = buffer.readInt();
        goldRate = buffer.readInt();
        populationRate = buffer.readInt();
        foodCapacity = buffer.readInt();
        woodCapacity = buffer.readInt();
        stoneCapacity = buffer.readInt();
        metalCapacity = buffer.readInt();
        goldCapacity = buffer.readInt();
        populationCapacity = buffer.readInt();
        // After the 18 ints come goldBase and an 8-byte startTime: 19 ints of 4 bytes plus 8
        // bytes, 84 bytes in all.
        goldBase = buffer.readInt();
        startTime = buffer.readLong();
    }
}
