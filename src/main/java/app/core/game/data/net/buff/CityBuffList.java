/*
 * Protocol 23002 reader. A successful reply replaces the bonus list with that many entries, each a
 * type and a value; the count is read as a single byte.
 */
package app.core.game.data.net.buff;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * 23002: the bonuses running in the city, read first in the reply.
 */
public class CityBuffList extends Protocol {

    public ArrayList<CityBuff> bonuses = new ArrayList();

    public CityBuffList() {
        this.protocolId = 23002;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            // The list is cleared in place, so a list taken earlier from getBonuses sees the new
            // contents. On a failed state the old list stays.
            this.bonuses.clear();
            int count = packet.readByte();
            for (int i = 0; i < count; i++) {
                CityBuff buff = new CityBuff();
                buff.type = packet.readInt();
                buff.value = packet.readInt();
                this.bonuses.add(buff);
            }
        }
    }

    public List<CityBuff> getBonuses() {
        return this.bonuses;
    }

    public int count() {
        return this.bonuses.size();
    }
}
