/*
 * Parses the protocol 6 reply when stateCode is 1: a fixed run of byte flags, a long, four ints
 * and two longs, then length-prefixed sections read one after another. The fields carry no tags,
 * so every read must follow the server's order exactly; a skipped or extra read shifts all later
 * values. On any other state the last parsed values stay.
 */
package app.net.reward;

import android.util.SparseIntArray;

import app.battle.popup.ItemData;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * The player's switches and limits (protocol 6): a flag is 1 when set. It also lists the map
 * mark, flag and image names to choose from, the check-code rewards and the reward days.
 */
public class CheckRewardData extends Protocol {
    public byte flag;
    public byte mode;
    public byte visible;
    public byte variant;
    public byte rankMode;
    public byte limitAll;
    public byte limitNaming;
    public byte limitMail;
    public byte limitBoard;
    public byte scoreEnabled;
    public byte scoreVisible;
    public byte nameChangeLimited;
    public byte nameChangeLocked;
    public byte freeChange;
    public byte goldChange;
    public byte hasReward;
    public byte hasTask;
    public byte mailDisabled;
    public byte mailRestricted;
    public byte mailLimited;
    public byte mailBanned;
    public byte chatBlocked;
    /**
     * chatBlockTime is the only long inside the flag run, read right after chatBlocked.
     */
    public long chatBlockTime;
    public byte feedbackFlag;
    public byte reportFlag;
    public byte rewardState;
    public byte rewardFlag;
    public int percent;
    public int talentLevelLimit;
    public int minReward;
    public int maxReward;
    public long beginTime;
    public long endTime;
    /**
     * Starts empty, so readers see no ids before a first successful parse.
     */
    public int[] rewardIds = new int[0];
    /**
     * Each count field keeps the prefix read from the wire alongside the list that prefix sized.
     */
    public int count;
    public ArrayList<String> imageNames = new ArrayList<String>();
    public int flagCount;
    public ArrayList<String> flagNames = new ArrayList<String>();
    public int markCount;
    public ArrayList<String> markNames = new ArrayList<String>();
    public int bigMarkCount;
    public ArrayList<String> bigMarkNames = new ArrayList<String>();
    public int rewardCount;
    public ArrayList<ItemData> rewards = new ArrayList<ItemData>();
    /** Reward seconds by day. */
    public SparseIntArray rewardCounts = new SparseIntArray();
    public ArrayList<Integer> costs = new ArrayList<Integer>();

    public CheckRewardData() {
        this.protocolId = 6;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        if (this.stateCode != 1) {
            return;
        }
        flag = b.readByte();
        mode = b.readByte();
        visible = b.readByte();
        variant = b.readByte();
        rankMode = b.readByte();
        limitAll = b.readByte();
        limitNaming = b.readByte();
        limitMail = b.readByte();
        limitBoard = b.readByte();
        scoreEnabled = b.readByte();
        scoreVisible = b.readByte();
        nameChangeLimited = b.readByte();
        nameChangeLocked = b.readByte();
        freeChange = b.readByte();
        goldChange = b.readByte();
        hasReward = b.readByte();
        hasTask = b.readByte();
        mailDisabled = b.readByte();
        mailRestricted = b.readByte();
        mailLimited = b.readByte();
        mailBanned = b.readByte();
        chatBlocked = b.readByte();
        chatBlockTime = b.readLong();
        feedbackFlag = b.readByte();
        reportFlag = b.readByte();
        rewardState = b.readByte();
        rewardFlag = b.readByte();
        percent = b.readInt();
        talentLevelLimit = b.readInt();
        minReward = b.readInt();
        maxReward = b.readInt();
        beginTime = b.readLong();
        endTime = b.readLong();
        // The int prefix sizes the array; a prefix of 0 gives an empty array and reads nothing
        // more.
        rewardIds = new int[b.readInt()];
        for (int i = 0; i < rewardIds.length; i++) {
            rewardIds[i] = b.readInt();
        }
        count = b.readInt();
        imageNames = readNames(b, count);
        flagCount = b.readInt();
        flagNames = readNames(b, flagCount);
        markCount = b.readInt();
        markNames = readNames(b, markCount);
        bigMarkCount = b.readInt();
        bigMarkNames = readNames(b, bigMarkCount);
        rewardCount = b.readInt();
        // The lists and the map are replaced rather than appended to, so no entries from an
        // earlier reply remain.
        rewards = new ArrayList<ItemData>();
        for (int i = 0; i < rewardCount; i++) {
            // Each reward reads id, name, iconId, count and introduction, in that order.
            ItemData item = new ItemData();
            item.id = b.readInt();
            item.name = b.readString();
            item.iconId = b.readInt();
            item.count = b.readInt();
            item.introduction = b.readString();
            rewards.add(item);
        }
        rewardCounts = new SparseIntArray();
        int days = b.readInt();
        for (int i = 0; i < days; i++) {
            // Java evaluates arguments left to right, so the first int is the day key and the
            // second is its seconds; a repeated day replaces the earlier value.
            rewardCounts.put(b.readInt(), b.readInt());
        }
        costs = new ArrayList<Integer>();
        // The costs follow the day map as a plain int count, then that many ints.
        int costCount = b.readInt();
        for (int i = 0; i < costCount; i++) {
            costs.add(b.readInt());
        }
    }

    /**
     * Reads n strings in sequence; when n is 0 or below, the loop does not run and an empty list
     * is returned.
     */
    public ArrayList<String> readNames(PacketBuffer b, int n) {
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < n; i++) {
            names.add(b.readString());
        }
        return names;
    }
}
