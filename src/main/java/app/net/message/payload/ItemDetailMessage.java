/*
 * Sends a long id and a kind byte. On a reply state code of 1 it reads title, artist and album
 * strings, a track number int, a kind byte, a uri string and a flag byte into a new ItemDetail,
 * which getDetail returns.
 */
package app.net.message.payload;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class ItemDetailMessage extends Protocol {
    public long id;
    public byte kind;
    public ItemDetail detail;

    public ItemDetailMessage() {
        this.protocolId = 12010;
    }

    @Override
    public void parseResponse(PacketBuffer data) {
        if (stateCode == 1) {
            // Any other state code leaves detail as it was, which is null until a success.
            detail = new ItemDetail();
            detail.title = data.readString();
            detail.artist = data.readString();
            detail.album = data.readString();
            detail.trackNumber = data.readInt();
            detail.kind = data.readByte();
            detail.uri = data.readString();
            detail.flag = data.readByte();
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer req = super.buildRequest();
        req.writeLong(this.id);
        req.writeByte(this.kind);
        return req;
    }

    public ItemDetail getDetail() {
        return this.detail;
    }

    public void setIdAndKind(long id, byte kind) {
        this.id = id;
        this.kind = kind;
    }
}
