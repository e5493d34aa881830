package app.net.message.config;

/**
 * The march an intercept chases: its id, route ends and remaining and total seconds.
 */
public class ExpeditionTimerState {
    public long expeditionId;
    public int fromX;
    public int fromY;
    public int toX;
    public int toY;
    public long remaining;
    public long total;
}
