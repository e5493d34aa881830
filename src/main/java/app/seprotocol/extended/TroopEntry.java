package app.seprotocol.extended;

/**
 * One tab of the limited-buy shop: its key and title.
 */
public class TroopEntry {
    public int id;
    public String name;
}
