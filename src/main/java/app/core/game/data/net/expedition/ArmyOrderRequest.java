package app.core.game.data.net.expedition;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * An army order (19003, 19012) carrying one request block. Result 1 asks for a confirmation of
 * message; the same request then goes again confirmed.
 */
public abstract class ArmyOrderRequest<T> extends Protocol {

    public T request;
    public String message;

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        result = buffer.readByte();
        message = buffer.readString();
    }

    public void send(T request) {
        this.request = request;
    }
}
