/*
 * Decodes one list entry whose trailing long appears only for some flag values.
 */
package app.net.message.data;

import app.net2.buffer.PacketBuffer;

public class MailEntry {

    public long id;
    public int type;
    public String sender;
    public String title;
    public String body;
    public byte flag;
    public long extra;

    public void decode(PacketBuffer buffer) {
        this.id = buffer.readLong();
        this.type = buffer.readInt();
        this.sender = buffer.readString();
        this.title = buffer.readString();
        this.body = buffer.readString();
        this.flag = buffer.readByte();
        // The long follows only when flag is 0. For any other flag nothing more is read and extra
        // keeps its prior value.
        if (this.flag == 0) {
            this.extra = buffer.readLong();
        }
    }
}
