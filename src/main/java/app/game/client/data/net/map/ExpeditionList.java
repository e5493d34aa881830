/*
 * Asks for the march lines around row and col and keeps the lines that come back. request stores
 * the place, the span and the four show flags; buildRequest writes them when the message is sent;
 * parseResponse replaces items with the reply's lines.
 */
package app.game.client.data.net.map;

import app.net.Protocol;
import app.net.message.config.ExpeditionInfo;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

/**
 * March lines around the map centre (protocol 15015), filtered by the four show flags.
 */
public class ExpeditionList extends Protocol {

    public int row;
    public int col;
    public int span;
    public byte showMine;
    public byte showAlly;
    public byte showEnemy;
    public byte showNeutral;
    public ArrayList<ExpeditionInfo> items = new ArrayList<>();

    public ExpeditionList() {
        protocolId = 15015;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // On a failed state, items keeps the lines from the last good reply.
        if (stateCode != 1) {
            return;
        }
        int count = buffer.readInt();
        // The lines are read into a new list that is swapped in at the end, so items never holds a
        // half-read reply.
        ArrayList<ExpeditionInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ExpeditionInfo info = new ExpeditionInfo();
            info.readFrom(buffer);
            list.add(info);
        }
        items = list;
    }

    @Override
    public PacketBuffer buildRequest() {
        // After the header come row, col and span as ints, then the four flags as one byte each:
        // 16 bytes in all.
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(row);
        buffer.writeInt(col);
        buffer.writeInt(span);
        buffer.writeByte(showMine);
        buffer.writeByte(showAlly);
        buffer.writeByte(showEnemy);
        buffer.writeByte(showNeutral);
        return buffer;
    }

    /**
     * Only stores the values that buildRequest writes; nothing is sent here.
     */
    public void request(int row, int col, int span, byte showMine, byte showAlly, byte showEnemy, byte showNeutral) {
        this.row = row;
        this.col = col;
        this.span = span;
        this.showMine = showMine;
        this.showAlly = showAlly;
        this.showEnemy = showEnemy;
        this.showNeutral = showNeutral;
    }
}
