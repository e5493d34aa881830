package app.net.city;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * TODO
 */
public class CureRequest extends Protocol {

    public CureRequest() {
        retryCount = 3013;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }
}
