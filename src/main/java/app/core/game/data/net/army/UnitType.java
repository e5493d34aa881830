package app.core.game.data.net.army;

/**
 * One unit type of the unit tables (protocol 3007), looked up through ProtocolRegistry.
 */
public class UnitType {
    public String name;
    public int level;
    public double weight;
    public double costRate;
}
