/*
 * Decodes the field list reply (protocol 15006). When stateCode is 1 it reads a count and then
 * that many FieldInfo entries, each consuming its own variable-length record.
 */
package app.net.message.config;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import app.game.action.Logger;
import java.util.ArrayList;

/**
 * 农田列表响应协议
 * Client response for field/farm list query
 */
public class FieldListResponse extends Protocol {

    public int fieldCount;
    public ArrayList<FieldInfo> fields;

    public FieldListResponse() {
        super();
        this.protocolId = 15006;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        Logger.logDebug("Prot", "doProtocol -------------------------------- " + protocolId);

        // On any other state, fields stays null and fieldCount stays 0.
        if (stateCode != 1) {
            return;
        }

        this.fieldCount = buffer.readInt();
        this.fields = new ArrayList<>();

        for (int i = 0; i < fieldCount; i++) {
            fields.add(new FieldInfo(buffer));
        }
    }
}
