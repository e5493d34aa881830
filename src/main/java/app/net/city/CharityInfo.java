package app.net.city;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Reply 2027: the city's morale, grievance and tax rate, their trends, and what a charity costs.
 */
public class CharityInfo extends Protocol {
    public byte populationTrend;
    public int morale;
    public byte moraleTrend;
    public int grievance;
    public int taxRate;
    public int cost;

    public CharityInfo() {
        this.protocolId = 2027;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            populationTrend = buffer.readByte();
            morale = buffer.readInt();
            moraleTrend = buffer.readByte();
            grievance = buffer.readInt();
            taxRate = buffer.readInt();
            cost = buffer.readInt();
        }
    }
}
