/*
 * Groups one item's id, count, level, quality byte and label, stored exactly as passed.
 */
package app.battle.model2;

public class ItemInfo {
    public int id;
    public int count;
    public int level;
    public byte quality;
    public String label;

    public ItemInfo(int id, int count, int level, byte quality, String label) {
        this.id = id;
        this.count = count;
        this.level = level;
        this.quality = quality;
        this.label = label;
    }
}
