/*
 * Sends a long id and, when the reply state code is 1, reads four strings into a new AddressInfo
 * in the order street, city, region and country, which getInfo then returns.
 */
package app.net.message.payload;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class DetailMessage extends Protocol {
    public long id;
    public AddressInfo info;

    public DetailMessage() {
        this.protocolId = 12007;
    }

    @Override
    public void parseResponse(PacketBuffer data) {
        if (stateCode == 1) {
            // Each successful reply creates a new object; a failed reply leaves info as it was,
            // which is null before any success.
            info = new AddressInfo();
            info.street = data.readString();
            info.city = data.readString();
            info.region = data.readString();
            info.country = data.readString();
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer req = super.buildRequest();
        req.writeLong(this.id);
        return req;
    }

    public AddressInfo getInfo() {
        return this.info;
    }

    public void setId(long id) {
        this.id = id;
    }
}
