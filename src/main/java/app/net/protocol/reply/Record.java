package app.net.protocol.reply;

/**
 * Holds a DetailReply record: main-list entries fill every field except itemId, amount, flag and
 * rank, which are the only ones extras fill.
 */
public class Record {

    public int id;
    public String name;
    public byte kind;
    public long startTime;
    public long endTime;
    public byte state;
    public String icon;
    public String desc;
    public String url;
    public int price;
    public int itemId;
    public int amount;
    public byte flag;
    public int rank;
    public int score;
    public byte enabled;
}
