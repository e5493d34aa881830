/*
 * Holds one group parsed by GroupReply: kind holds its child count, and group picks the list it
 * joins.
 */
package app.net.protocol.detail;

import java.util.ArrayList;

public class ItemGroup {

    public String name;
    public int count;
    public byte kind;
    public byte state;
    public long startTime;
    public long endTime;

    public ArrayList<SubItem> children;
    public byte group;
}
