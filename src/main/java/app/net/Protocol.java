package app.net;

import android.text.TextUtils;

import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

public abstract class Protocol
{
  /**
   * -1 marks failure, and errorMessage then holds the text to show.
   */
  public int stateCode = -1;
  public String errorMessage;
  
  public boolean fromCache = false;
  
  public long lastSentTime = 0L;
  /**
   * The protocol id, under the names callers read it: each protocol sets protocolId in its
   * constructor, GameData.createProtocol sets the others to it, and it is sent as the frame's id.
   */
  public int messageId;
  public int protocolId;
  public int messageCode;
  public int requestId;
  public int commandId;
  /**
   * The result code of the replies that carry one.
   */
  public int result;
  
  public ProtocolListener listener;
  /**
   * Listeners added with addListener; each is told after the one set with setListener.
   */
  public ArrayList<ProtocolListener> listeners = new ArrayList();
  public static String defaultLanguage;
  
  /**
   * Return one packet here, or null and a list from buildRequests. Request expects one response
   * per packet.
   */
  public PacketBuffer buildRequest()
  {
    return new PacketBuffer();
  }
  
  public abstract void parseResponse(PacketBuffer buffer);
  
  public void setListener(ProtocolListener listener)
  {
    this.listener = listener;
  }
  
  public void notifyListener()
  {
    if (this.listener != null) {
      this.listener.onProtocolFinished(this);
    }
    for (int i = 0; i < this.listeners.size(); i++) {
      this.listeners.get(i).onProtocolFinished(this);
    }
  }
  
  public void addListener(ProtocolListener l)
  {
    if (!this.listeners.contains(l)) {
      this.listeners.add(l);
    }
  }
  
  public int getProtocolId()
  {
    return this.protocolId;
  }
  
  public int getStateCode()
  {
    return this.stateCode;
  }
  
  public String getErrorMessage()
  {
    return this.errorMessage;
  }
  
  public ArrayList<PacketBuffer> buildRequests()
  {
    return null;
  }
  
  /**
   * Falls back to ServerConfig.language while the stored default is null or empty.
   */
  public String getLanguage()
  {
    if (TextUtils.isEmpty(defaultLanguage)) {
      defaultLanguage = ServerConfig.language;
    }
    return defaultLanguage;
  }
  
  public String getRegion()
  {
    return "zh";
  }
}
