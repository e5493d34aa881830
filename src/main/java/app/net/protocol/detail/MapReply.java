/*
 * Sends protocol 22002 with an int value and, on state code 1, reads one entry made of an id, an
 * int kind and a text. Entries collect in a map keyed by id, and a later entry replaces an earlier
 * one with the same id. The kind byte given to setValues is copied into an entry's type only when
 * the entry's kind is 2. setValues must therefore run before the reply is parsed.
 */
package app.net.protocol.detail;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.HashMap;

public class MapReply extends Protocol {

    public int value;
    public byte kind;
    public HashMap<Integer, Entry> entries;

    public MapReply() {
        this.entries = new HashMap();
        this.protocolId = 22002;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            int id = packet.readInt();
            Entry entry = new Entry();
            entry.id = id;
            entry.kind = packet.readInt();
            entry.text = packet.readString();
            // Entries of any other kind keep type 0.
            if (entry.kind == 2) {
                entry.type = this.kind;
            }
            if (this.entries.containsKey(entry.id)) {
                this.entries.remove(entry.id);
            }
            this.entries.put(entry.id, entry);
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeInt(this.value);
        return packet;
    }

    /**
     * On a miss it returns a new, unstored entry with id 0, kind 0 and empty text, so callers
     * never get null.
     */
    public Entry getEntry(int id) {
        if (this.entries.containsKey(id)) {
            return this.entries.get(id);
        }
        Entry entry = new Entry();
        entry.id = 0;
        entry.kind = 0;
        entry.text = "";
        return entry;
    }

    public void setValues(int value, byte type) {
        this.value = value;
        this.kind = type;
    }

    public class Entry {
        public int id;
        public int kind;
        public String text;
        public byte type;
    }

}
