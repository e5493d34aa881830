/*
 * Donates to a legion's storage. setDonation stores the legion id and five amounts. buildRequest
 * appends the id as an int and each amount as a long, in the order energy, food, steel, oil, ore.
 * The reply carries a message to show.
 */
package app.net.packet.event;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Request 14020: donate energy and resources to the storage of legion id; the reply's message is
 * shown.
 */
public class LegionDonateRequest extends Protocol {
    public int id;
    public long energy;
    public long food;
    public long steel;
    public long oil;
    public long ore;
    public String message;

    public LegionDonateRequest() {
        this.protocolId = 14020;
    }

    public void setDonation(int id, long energy, long food, long steel, long oil, long ore) {
        this.id = id;
        this.energy = energy;
        this.food = food;
        this.steel = steel;
        this.oil = oil;
        this.ore = ore;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(id);
        buffer.writeLong(energy);
        buffer.writeLong(food);
        buffer.writeLong(steel);
        buffer.writeLong(oil);
        buffer.writeLong(ore);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // The message is read for every state except -1, so replies with states other than 1 also
        // bring text.
        if (stateCode != -1) {
            message = buffer.readString();
        }
    }
}
