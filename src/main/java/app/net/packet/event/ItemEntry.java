/*
 * Plain holder for one item record, filled by ItemListResponse.
 */
package app.net.packet.event;

public class ItemEntry {
    public String name;
    public int priority;
    public String description;
    public long id;
    public long time;
}
