/*
 * Parses protocol 1024's reply: an int-counted list of Records with full fields, then paging
 * fields and a title, then an int-counted list of extra Records. Each record goes into records
 * and, unless its state is 2, also into activeRecords. All three lists are cleared before filling,
 * so each reply replaces the previous content. done is reset to false after every parse, and the
 * state code is not checked.
 */
package app.net.protocol.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

public class DetailReply extends Protocol {

    public ArrayList<Record> records;
    public ArrayList<Record> activeRecords;
    public ArrayList<Record> extras;
    public int pageSize;
    public int pageIndex;
    public int total;
    public boolean done;
    public String title;
    public int extraCount;
    public int listCount;

    public DetailReply() {
        this.records = new ArrayList();
        this.activeRecords = new ArrayList();
        this.extras = new ArrayList();
        this.done = false;
        this.protocolId = 1024;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        this.listCount = packet.readInt();
        this.records.clear();
        this.activeRecords.clear();
        for (int i = 0; i < this.listCount; ++i) {
            Record record = new Record();
            record.id = packet.readInt();
            record.name = packet.readString();
            record.url = packet.readString();
            record.price = packet.readInt();
            record.kind = packet.readByte();

            record.startTime = packet.readLong();
            record.endTime = packet.readLong();

            record.state = packet.readByte();
            record.icon = packet.readString();
            record.desc = packet.readString();
            record.score = packet.readInt();
            record.enabled = packet.readByte();
            this.records.add(record);
            if (record.state != 2) {
                // activeRecords holds the same Record objects as records, so a change through one
                // list shows in the other.
                this.activeRecords.add(record);
            }
        }
        this.total = packet.readInt();
        this.pageIndex = packet.readInt();
        this.pageSize = packet.readInt();
        this.title = packet.readString();
        this.extras.clear();
        this.extraCount = packet.readInt();
        for (int j = 0; j < this.extraCount; ++j) {
            // Extras reuse Record but fill only itemId, amount, flag and rank; their other fields
            // stay at defaults.
            Record extra = new Record();
            extra.itemId = packet.readInt();
            extra.amount = packet.readInt();
            extra.flag = packet.readByte();
            extra.rank = packet.readInt();
            this.extras.add(extra);
        }
        this.done = false;
    }
}
