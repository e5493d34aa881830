package app.core.game.data.net.protocol;

import java.util.ArrayList;

/**
 * One task of a spend/recharge activity: value of max reached; state 0 claimable, 1 claimed,
 * -1 not reached; rewardType is the id a claim sends; count reward items.
 */
public class DiamondTaskInfo {

    public int rewardType;
    public String title;
    public int value;
    public int max;
    public byte state;
    public int count;
    public ArrayList<TreasureItem> items = new ArrayList();
}
