/*
 * Lazily created singleton that maps integer ids to EventHandler objects through a public map.
 */
package app.engine.state;

import app.event.EventHandler;

import java.util.Map;

/**
 * Lookup table for event handlers by integer id.
 */
public class ObjectRegistry {

    public static ObjectRegistry instance;

    public Map<Integer, EventHandler> objects;

    public static ObjectRegistry getInstance() {
        if (instance == null) {
            instance = new ObjectRegistry();
        }
        return instance;
    }

    /**
     * Returns null both when the map is unset and when the key is absent; the int key is boxed to
     * an Integer for the lookup.
     */
    public EventHandler getObject(int key) {
        if (objects != null) {
            return objects.get(key);
        }
        return null;
    }
}
