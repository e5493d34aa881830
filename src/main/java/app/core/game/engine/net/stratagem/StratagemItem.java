package app.core.game.engine.net.stratagem;

/**
 * One stratagem in use: its id (image), name and the ms left, counted down each second.
 */
public class StratagemItem {
    public int id;
    public String name;
    public long time;
}
