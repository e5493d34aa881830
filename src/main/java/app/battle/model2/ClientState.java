/*
 * Keeps one client's connection settings in a static instance. Each create call replaces that
 * instance, fixes version at 7 and copies the current static defaults for server id, port and
 * mode.
 */
package app.battle.model2;

public class ClientState {
    public                  int version;
    public                  int serverId;
    public                  long sessionTime;
    public                  int port;
    public                  int mode;

    /**
     * The defaults are read only when create runs, so changing them afterwards leaves an existing
     * instance unchanged.
     */
    public static           int defaultServerId = 1;
    public static           int defaultPort = 8019;
    public static           int defaultMode = 1;

    public static              ClientState instance;

    public static ClientState create(long sessionTime) {
        instance = new ClientState();
        instance.version = 7;
        instance.serverId = defaultServerId;
        instance.sessionTime = sessionTime;
        instance.port = defaultPort;
        instance.mode = defaultMode;

        return instance;
    }
}
