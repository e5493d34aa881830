/*
 * Computes a turn value from the cached profile (1017) and bag (5001) replies held by GameData.
 */
package app.ui.screen.action;

import app.net.GameData;
import app.net.message.data.BagData;
import app.net.protocol.reply.ProfileReply;
import app.union.ui.PageLifecycle;

/**
 * Determines the current turn based on profile and bag responses.
 */
public class TurnChecker implements PageLifecycle {
    public static int computeTurn() {
        ProfileReply profile = (ProfileReply) GameData.getInstance().getProtocol(1017);
        BagData bag = (BagData) GameData.getInstance().getProtocol(5001);
        int turn = bag.type == -1 ? -1 : profile.vip;
        // Returns -1 when bag.type is -1, or when itemsA is null or empty. Otherwise it returns
        // profile.vip; for example, a type of 3 with two items and a vip of 4 gives 4.
        return bag.itemsA != null && bag.itemsA.size() > 0 ? turn : -1;
    }
}
