package app.core.message;

/**
 * Event 55: buy the market order orderId. Event 51: look for a city of kind at x, y (2004).
 */
public class TradeRequest extends GameEvent {
    public long orderId;
    public byte kind;
    public int x;
    public int y;
}
