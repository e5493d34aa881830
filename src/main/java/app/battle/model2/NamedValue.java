package app.battle.model2;

public class NamedValue {
    public int itemCode;
    public int count;
    public String name;

    /**
     * Nothing is checked: itemCode, count and name are kept as passed.
     */
    public NamedValue(int itemCode, int count, String name) {
        this.itemCode = itemCode;
        this.count = count;
        this.name = name;
    }
}
