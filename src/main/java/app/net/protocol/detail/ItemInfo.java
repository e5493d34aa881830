/*
 * Holds one ReportReply record; kind, time and value are filled only when an earlier wire field
 * calls for them.
 */
package app.net.protocol.detail;

public class ItemInfo {
    public String name;
    public byte kind;
    public int id;
    public String desc;
    public boolean enabled;
    public long time;
    public int count;
    public int level;
    public int rank;
    public long value;
    public int extra;
}
