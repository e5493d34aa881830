/*
 * Sends a long id and a kind byte, and on a reply state code of 1 reads three name strings. Each
 * getter returns null until a successful reply arrives, and a failed reply keeps the earlier
 * values.
 */
package app.net.message.payload;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class NamesMessage extends Protocol {
    public long id;
    public byte kind;
    public String middleName;   // set on success
    public String lastName;    // set on success
    public String firstName;   // set on success

    public NamesMessage() {
        this.protocolId = 12011;
    }

    @Override
    public void parseResponse(PacketBuffer data) {
        if (this.stateCode == 1) {
            // The wire order is first, middle, last, which differs from the order of the field
            // declarations; reading them in any other order would swap the names.
            this.firstName = data.readString();
            this.middleName = data.readString();
            this.lastName = data.readString();
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer req = super.buildRequest();
        req.writeLong(this.id);
        req.writeByte(this.kind);
        return req;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getMiddleName() {
        return this.middleName;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public void setIdAndKind(long id, byte kind) {
        this.id = id;
        this.kind = kind;
    }
}
