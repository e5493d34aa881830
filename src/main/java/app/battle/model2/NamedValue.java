package app.battle.model2;

public class NamedValue {
    public int low;
    public int high;
    public String name;

    /**
     * low is not checked against high. Both bounds and name are kept as passed.
     */
    public NamedValue(int low, int high, String name) {
        this.low = low;
        this.high = high;
        this.name = name;
    }
}
