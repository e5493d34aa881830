package app.net;

import app.net2.Connection;
import app.net2.buffer.PacketBuffer;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * The game-server client: one TCP link to ServerConfig.token:zone and one cached protocol
 * instance per id. Callers reach it under many names; each is a thin delegation.
 */
public class GameData
  extends NetworkClient
{
  public static final int SERVER_0X7EA = 2026;
  public static final int SERVER_0X3ED = 1005;
  public static GameData gameData;
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  public Connection connection;
  public ConnectionListener connectionListener;
  
  public static GameData getInstance()
  {
    if (gameData == null) {
      gameData = new GameData();
    }
    return gameData;
  }
  
  public static GameData instance()
  {
    return getInstance();
  }
  
  public static GameData getNetwork()
  {
    return getInstance();
  }
  
  public static GameData getMessageCache()
  {
    return getInstance();
  }
  
  public static GameData getData()
  {
    return getInstance();
  }
  
  public static GameData y()
  {
    return getInstance();
  }
  
  public static GameData getRequestManager()
  {
    return getInstance();
  }
  
  public static GameData getRegistry()
  {
    return getInstance();
  }
  
  public static GameData getProtocol()
  {
    return getInstance();
  }
  
  public static GameData getRequestTable()
  {
    return getInstance();
  }
  
  public void addListener(ConnectionListener listener)
  {
    this.connectionListener = listener;
  }
  
  /**
   * Opens a new link to ServerConfig.token:zone, dropping the old one without a stop callback.
   */
  public void connect()
  {
    if (this.connection != null) {
      this.connection.close();
    }
    this.connection = new Connection(ServerConfig.token, ServerConfig.zone, this);
    this.connection.connect();
  }
  
  public boolean isConnected()
  {
    return (this.connection != null) && (this.connection.isConnected());
  }
  
  /**
   * Closes the link quietly and drops pending requests; results of the old session are ignored.
   */
  public void resetSession()
  {
    if (this.connection != null) {
      this.connection.close();
      this.connection = null;
    }
    clearRequests();
    this.sessionKey = Math.random();
  }
  
  public void reconnect()
  {
    resetSession();
    connect();
  }
  
  @Override
  public void sendPacket(int requestId, int protocolId, PacketBuffer body, boolean fromCache)
  {
    if (this.connection == null) {
      throw new IllegalStateException("not connected");
    }
    this.connection.send(buildPacket(requestId, protocolId, body).toByteArray());
  }
  
  @Override
  public Protocol createProtocol(int id)
  {
    Protocol prot = (Protocol)this.protocols.get(id);
    if (prot != null) {
      return prot;
    }
    switch (id)
    {
    }
    if (prot == null) {
      prot = this.network.getCommand(id);
    }
    if ((prot == null) && (id > 0)) {
      // sent by number and read by no class: the reply only completes the request
      prot = new Protocol()
      {
        @Override
        public void parseResponse(PacketBuffer packet) {}
      };
      prot.retryCount = id;
    }
    if (prot != null) {
      this.protocols.put(id, prot);
    }
    return prot;
  }
  
  @Override
  public void onStart(final Connection conn)
  {
    this.mainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if ((conn == GameData.this.connection) && (GameData.this.connectionListener != null)) {
          GameData.this.connectionListener.onStart();
        }
      }
    });
  }
  
  @Override
  public void onEnd(final Connection conn)
  {
    if (conn != this.connection) {
      return;
    }
    super.onEnd(conn);
    this.mainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (GameData.this.connectionListener != null) {
          GameData.this.connectionListener.onStop();
        }
      }
    });
  }
  
  @Override
  public void onError(final Connection conn)
  {
    if (conn != this.connection) {
      return;
    }
    super.onError(conn);
    this.mainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (GameData.this.connectionListener != null) {
          GameData.this.connectionListener.onError();
        }
      }
    });
  }
  
  @Override
  public void onChunk(Connection conn, byte[] b, int length)
  {
    if (conn == this.connection) {
      super.onChunk(conn, b, length);
    }
  }
  
  // the names callers use for createProtocol
  
  public Protocol getProtocol(int id)
  {
    return createProtocol(id);
  }
  
  public Protocol getData(int id)
  {
    return createProtocol(id);
  }
  
  public Protocol get(int id)
  {
    return createProtocol(id);
  }
  
  public Protocol getPacket(int id)
  {
    return createProtocol(id);
  }
  
  public Protocol getMessage(int id)
  {
    return createProtocol(id);
  }
  
  public Protocol getRequest(int id)
  {
    return createProtocol(id);
  }
  
  public Protocol getReply(int id)
  {
    return createProtocol(id);
  }
  
  public Protocol getRecord(int id)
  {
    return createProtocol(id);
  }
  
  public Protocol createMessage(int id)
  {
    return createProtocol(id);
  }
  
  public Protocol createRequest(int id)
  {
    return createProtocol(id);
  }
  
  public Protocol getHandler(int id)
  {
    return createProtocol(id);
  }
  
  public Protocol getResponse(int id)
  {
    return createProtocol(id);
  }
  
  public Protocol k(int id)
  {
    return createProtocol(id);
  }
  
  public Protocol intent(int id)
  {
    return createProtocol(id);
  }
  
  public Protocol getDataById(int id)
  {
    return createProtocol(id);
  }
  
  public Protocol getItem(int id)
  {
    return createProtocol(id);
  }
  
  public Protocol getInfo(int id)
  {
    return createProtocol(id);
  }
  
  public Protocol getBuildQueue(int id)
  {
    return createProtocol(id);
  }
  
  public Protocol getConfig(int id)
  {
    return createProtocol(id);
  }
  
  public Protocol newProtocol(int id)
  {
    return createProtocol(id);
  }
  
  public Protocol getDetail(int id)
  {
    return createProtocol(id);
  }
  
  public Protocol find(int id)
  {
    return createProtocol(id);
  }
  
  // the names callers use for sendProtocolIds
  
  public int send(ProtocolListener listener, int... ids)
  {
    return sendProtocolIds(listener, ids);
  }
  
  public int request(ProtocolListener listener, int... ids)
  {
    return sendProtocolIds(listener, ids);
  }
  
  public int sendRequest(ProtocolListener listener, int... ids)
  {
    return sendProtocolIds(listener, ids);
  }
  
  public int register(ProtocolListener listener, int... ids)
  {
    return sendProtocolIds(listener, ids);
  }
  
  public int registerListener(ProtocolListener listener, int... ids)
  {
    return sendProtocolIds(listener, ids);
  }
  
  public int addListener(ProtocolListener listener, int... ids)
  {
    return sendProtocolIds(listener, ids);
  }
  
  public int bindListener(ProtocolListener listener, int... ids)
  {
    return sendProtocolIds(listener, ids);
  }
  
  public int addObserver(ProtocolListener listener, int... ids)
  {
    return sendProtocolIds(listener, ids);
  }
  
  public int listen(ProtocolListener listener, int... ids)
  {
    return sendProtocolIds(listener, ids);
  }
  
  public int requestData(ProtocolListener listener, int... ids)
  {
    return sendProtocolIds(listener, ids);
  }
  
  public int requestProtocol(ProtocolListener listener, int... ids)
  {
    return sendProtocolIds(listener, ids);
  }
  
  public int sendRequests(ProtocolListener listener, int... ids)
  {
    return sendProtocolIds(listener, ids);
  }
  
  public int sendProtocol(ProtocolListener listener, int... ids)
  {
    return sendProtocolIds(listener, ids);
  }
  
  // the names callers use for sendProtocols and sendProtocolList
  
  public int send(ProtocolListener listener, Protocol... prots)
  {
    return sendProtocols(listener, prots);
  }
  
  public int addOnceListener(ProtocolListener listener, Protocol... prots)
  {
    return sendProtocols(listener, prots);
  }
  
  public int registerListeners(ProtocolListener listener, List<Integer> ids)
  {
    return sendProtocolList(listener, ids);
  }
  
  // the names callers use for sendIdsInternal and sendRequest
  
  public int send(boolean once, ProtocolListener listener, int... ids)
  {
    return sendIdsInternal(once, listener, ids);
  }
  
  public int sendRequest(boolean once, ProtocolListener listener, int... ids)
  {
    return sendIdsInternal(once, listener, ids);
  }
  
  public int sendRequestWithOption(boolean once, ProtocolListener listener, int... ids)
  {
    return sendIdsInternal(once, listener, ids);
  }
  
  public int submit(boolean once, ProtocolListener listener, int... ids)
  {
    return sendIdsInternal(once, listener, ids);
  }
  
  public int sendWithFlag(boolean once, ProtocolListener listener, int... ids)
  {
    return sendIdsInternal(once, listener, ids);
  }
  
  public int requestLogout(boolean once, ProtocolListener listener, int... ids)
  {
    return sendIdsInternal(once, listener, ids);
  }
  
  public int sendWithProgress(boolean once, String hint, ProtocolListener listener, Protocol... prots)
  {
    return sendRequest(once, hint, listener, prots);
  }
}
