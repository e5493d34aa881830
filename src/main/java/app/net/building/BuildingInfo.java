package app.net.building;

/**
 * One menu event of push 26001: the menu entry type and its level; MessageDispatcher hands it to
 * the listener of that type.
 */
public class BuildingInfo {
    public int type;
    public int level;
}
