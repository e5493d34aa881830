/*
 * Holds one int from the reply, with -1 meaning that no value is present.
 */
package app.net.packet.event;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class OptionalIntResponse extends Protocol {
    public int value = -1;

    public OptionalIntResponse() {
        this.protocolId = 14008;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // Any stateCode other than 1 resets value to -1 without reading, so a failed reply clears
        // an earlier value.
        this.value = this.stateCode == 1 ? buffer.readInt() : -1;
    }

    public int getValue() {
        return this.value;
    }

    public boolean hasValue() {
        // A real reply value of -1 cannot be told apart from having no value.
        return this.value != -1;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
