package app.net;

import app.net2.Connection;
import app.net2.buffer.PacketBuffer;
import app.seprotocol.basic.ClientInfoAck;
import app.seprotocol.basic.ServerListAck;
import app.seprotocol.basic.UpdateCheck;

/**
 * The gateway client (ServerConfig.serverHost:serverPort): update check, login data and server
 * list. The link opens on the first send and again after it ends. Its protocol instances carry
 * fromCache, which tells them apart from the game socket's ids 1 and 6.
 */
public class ProtocolClient
  extends NetworkClient
{
  public static ProtocolClient protocolClient;
  public volatile Connection connection;
  
  public static ProtocolClient getInstance()
  {
    if (protocolClient == null) {
      protocolClient = new ProtocolClient();
    }
    return protocolClient;
  }
  
  @Override
  public void sendPacket(int requestId, int protocolId, PacketBuffer body, boolean fromCache)
  {
    Connection conn = this.connection;
    if ((conn == null) || (conn.closed))
    {
      conn = new Connection(ServerConfig.serverHost, ServerConfig.serverPort, this);
      this.connection = conn;
      conn.connect();
    }
    conn.send(buildPacket(requestId, protocolId, body).toByteArray());
  }
  
  @Override
  public Protocol createProtocol(int id)
  {
    Protocol prot = this.protocols.get(id);
    if (prot != null) {
      return prot;
    }
    switch (id)
    {
    case 1: 
      prot = new ClientInfoAck();
      break;
    case 2: 
      prot = new ServerListAck();
      break;
    case 5: 
      prot = new UpdateCheck();
      break;
    case 3: 
    case 6: 
      // no reply data: the reply only completes the request
      prot = new Protocol()
      {
        @Override
        public void parseResponse(PacketBuffer packet) {}
      };
      prot.protocolId = id;
      break;
    default: 
      return null;
    }
    prot.fromCache = true;
    this.protocols.put(id, prot);
    return prot;
  }
  
  @Override
  public void onStart(Connection conn) {}
  
  /**
   * The gateway may close the link after each reply, so an end keeps the session and only drops
   * the link; the next send opens a new one.
   */
  @Override
  public void onEnd(Connection conn)
  {
    if (this.connection == conn) {
      this.connection = null;
    }
  }
  
  @Override
  public void onError(Connection conn)
  {
    onEnd(conn);
    super.onError(conn);
  }
  
  public Protocol getProtocol(int id)
  {
    return createProtocol(id);
  }
  
  public int send(ProtocolListener listener, int... ids)
  {
    return sendProtocolIds(listener, ids);
  }
}
