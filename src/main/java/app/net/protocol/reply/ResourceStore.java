package app.net.protocol.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.LinkedHashMap;

/**
 * Protocol 1035: the trigger gifts on offer (an int count, then each gift), kept by id in the
 * order received, then the index of the gift to open (-1 none). requesting marks a 1035 request in flight, autoOpen asks the main scene to open
 * the gift page on the reply, countdownPaused stops the gift countdowns.
 */
public class ResourceStore extends Protocol {
    public static boolean requesting;
    public static boolean autoOpen;
    public static boolean countdownPaused;

    public int count;
    public int tabIndex = -1;
    public LinkedHashMap<Long, GiftInfo> gifts = new LinkedHashMap<Long, GiftInfo>();

    public ResourceStore() {
        protocolId = 1035;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        count = buffer.readInt();
        gifts = new LinkedHashMap<Long, GiftInfo>();
        for (int i = 0; i < count; i++) {
            GiftInfo gift = new GiftInfo();
            gift.read(buffer);
            gifts.put(gift.id, gift);
        }
        tabIndex = buffer.readInt();
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
