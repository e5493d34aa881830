package app.world.data;

import app.ui.dialog.TabWindow;

/**
 * Amounts of resources 0 to 3 (food, steel, oil, ore) to buy, passed to setAmounts in the order
 * oil, ore, food, steel.
 */
public class MoveTarget {
    public int oilAmount;
    public int oreAmount;
    public int foodAmount;
    public int steelAmount;
    public TabWindow owner;
}
