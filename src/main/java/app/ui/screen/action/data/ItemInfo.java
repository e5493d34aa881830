/*
 * Name and description of an item, which TradeCommand sends as a pair.
 */
package app.ui.screen.action.data;

public class ItemInfo {
    public String name;
    public String description;
}
