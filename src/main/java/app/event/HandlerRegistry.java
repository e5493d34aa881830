/*
 * Maps integer handler ids to EventHandler objects through a lazily created singleton. getHandler
 * returns a cached handler when there is one. Otherwise it builds the built-in handler for the id,
 * lets a non-null object from ObjectRegistry for the same id replace it, and caches the result, so
 * each id is resolved once per registry.
 */
package app.event;

import app.engine.state.ObjectRegistry;

import java.util.HashMap;

@Deprecated
public class HandlerRegistry {
    public static HandlerRegistry instance;

    public final HashMap<Integer, EventHandler> handlers;
    public final ObjectRegistry handlerSource;

    public static HandlerRegistry getInstance() {
        if (instance == null) {
            return (instance = new HandlerRegistry());
        } else {
            return instance;
        }
    }

    public HandlerRegistry() {
        this.handlers = new HashMap<>();
        // The registry object is captured once here and consulted on every later lookup.
        this.handlerSource = ObjectRegistry.getInstance();
    }

    @Deprecated
    public EventHandler getHandler(int handlerId) {
        // A null value counts as absent, but put never stores null here because every switch path
        // assigns a handler.
        if (handlers.get(handlerId) != null) {
            return handlers.get(handlerId);
        } else {
            EventHandler handler;
            // Ids 0, 5 and every unlisted id, such as 7 or 10, get a MarketEventHandler.
            switch (handlerId) {
                case 0:
                case 5:
                default:
                    handler = new MarketEventHandler();
                    break;
                case 1:
                    handler = new TrainingEventHandler();
                    break;
                case 2:
                    handler = new TreasureEventHandler();
                    break;
                case 3:
                    handler = new OfficerEventHandler();
                    break;
                case 4:
                    handler = new DispatchEventHandler();
                    break;
                case 6:
                    handler = new TroopEventHandler();
                    break;
                case 8:
                    handler = new TorvaNorEventHandler();
                    break;
                case 12:
                    handler = new ChatEventHandler();
            }

            // A registered handler takes precedence over the built-in default
            if (handlerSource != null) {
                EventHandler registered = handlerSource.getObject(handlerId);
                if (registered != null) {
                    handler = registered;
                }
            }

            // The built-in handler is constructed even when a registered one replaces it. Its
            // constructor still runs; MarketEventHandler's, for instance, reads GameData entries
            // 1005 and 8019.
            handlers.put(handlerId, handler);
            return handler;
        }
    }
}
