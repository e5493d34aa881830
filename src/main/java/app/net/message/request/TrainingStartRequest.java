package app.net.message.request;

import app.battle.model2.TimedValue;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Trains troops in a factory (protocol 3001): building id (time), unit type (amount) and count (rate).
 */
public class TrainingStartRequest extends Protocol {

    public TimedValue id;

    public TrainingStartRequest() {
        protocolId = 3001;
    }

    public void setId(TimedValue id) {
        this.id = id;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(id.time);
        buffer.writeInt(id.amount);
        buffer.writeInt(id.rate);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }
}
