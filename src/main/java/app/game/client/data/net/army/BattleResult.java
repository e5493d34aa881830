package app.game.client.data.net.army;

/**
 * One battle result pushed by 26008: the tile, the result type and the route it ended.
 */
public class BattleResult {
    public int tileId;
    public int tileX;
    public int tileY;
    public int resultType;
    public int terrain;
    public long timestamp;
}
