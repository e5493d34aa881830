package app.core.message;

/**
 * Event 55: buy the market order orderId.
 */
public class TradeRequest extends GameEvent {
    public long orderId;
}
