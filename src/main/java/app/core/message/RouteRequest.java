package app.core.message;

/**
 * Event 45: the market order to delete (16007).
 */
public class RouteRequest extends GameEvent {
    public long routeId;
}
