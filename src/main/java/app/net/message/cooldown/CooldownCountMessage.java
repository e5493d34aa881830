package app.net.message.cooldown;

import app.core.game.data.net.buff.CityBuffList;
import app.core.game.engine.net.stratagem.StratagemItem;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Protocol 23002 as the stratagem countdown reads it: after the city bonuses, the number of
 * stratagems running and each one's id, name and ms left.
 */
public class CooldownCountMessage extends CityBuffList {
    public int remaining;
    public ArrayList<StratagemItem> timers = new ArrayList<StratagemItem>();

    @Override
    public void parseResponse(PacketBuffer packet) {
        super.parseResponse(packet);
        if (stateCode != 1) {
            return;
        }
        remaining = packet.readInt();
        timers = new ArrayList<StratagemItem>(remaining);
        for (int i = 0; i < remaining; i++) {
            StratagemItem item = new StratagemItem();
            item.id = packet.readInt();
            item.name = packet.readString();
            item.time = packet.readLong();
            timers.add(item);
        }
    }

    public int getRemaining() {
        return remaining;
    }

    public List<StratagemItem> getTimers() {
        return timers;
    }
}
