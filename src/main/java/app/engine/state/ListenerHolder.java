/*
 * Lazily created singleton that stores one ListenerCallback. The callback can look up a
 * BuildingItem or a Protocol by index and dispatch a listener for an owner.
 */
package app.engine.state;

import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.packet.map.BuildingItem;

/**
 * Holds the shared {@link ListenerCallback}.
 */
public class ListenerHolder {

    public interface ListenerCallback {
        BuildingItem getTarget(int index);

        Protocol getCommand(int index);

        void dispatch(ProtocolListener listener, BuildingItem owner, int index);
    }

    public static ListenerHolder instance;

    public ListenerCallback listener;

    public static ListenerHolder getInstance() {
        if (instance == null) {
            instance = new ListenerHolder();
        }
        return instance;
    }

    /**
     * Returns whatever the public field holds, which is null if nothing has assigned it.
     */
    public ListenerCallback getListener() {
        return listener;
    }
}
