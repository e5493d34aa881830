package app.game.client.data.net.army;

/**
 * One attack pushed by 26007: the route that arrived and the tile it hit.
 */
public class ArmyEvent {
    public long routeId;
    public int tileX;
    public int tileY;
    public int effectKey;
}
