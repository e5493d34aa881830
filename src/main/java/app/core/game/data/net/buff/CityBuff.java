package app.core.game.data.net.buff;

/**
 * One bonus running in the city: its type (14: city defence) and value in percent.
 */
public class CityBuff {
    public int type;
    public int value;
}
