/*
 * Exchanges Protocol objects with the server over a framed byte stream and pairs each reply with
 * the Request that asked for it. sendRequest gives each Request a random id and puts it in
 * requestMap; the Request sends its protocols through sendProtocol and buildPacket, then retries
 * once after 30 s before reporting a timeout. onChunk collects incoming bytes, cuts complete
 * frames and parses each into a fresh Protocol from createProtocol. It then tells that protocol's
 * listeners through ResponseHandler and the owning Request through notifyRequest. sessionKey
 * changes when a connection ends or fails, and results of requests made under an older value are
 * dropped. Subclasses supply sendPacket and createProtocol.
 */
package app.net;

import app.game.action.DialogHelper;
import app.game.action.Logger;
import app.engine.state.ProviderSlot;
import app.tutorial.step.NewbieGuideView;
import app.ui.mainscene.MainSceneUi;
import app.net2.Connection;
import app.net2.PacketListener;
import app.net2.buffer.PacketBuffer;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class NetworkClient
  implements PacketListener
{
  public final ProviderSlot network = ProviderSlot.getInstance();
  /**
   * Live requests by id; a Request removes itself on cancel, after which replies carrying its id
   * are ignored.
   */
  public final HashMap<Integer, Request> requestMap = new HashMap();
  public final SparseArray<Protocol> protocols = new SparseArray(32);
  
  /**
   * Bytes received but not yet parsed; onChunk appends to it and removes each complete frame it
   * consumes.
   */
  public final PacketBuffer receiveBuffer = new PacketBuffer();
  public ResponseHandler responseHandler;
  /**
   * Session value: -1 after an error, a fresh random value after onEnd; each Request keeps the
   * value current at its creation.
   */
  public double sessionKey = -1.0D;
  /**
   * When false, sendRequest sends nothing and returns -1.
   */
  public boolean enabled = true;
  
  public NetworkClient()
  {
    this.responseHandler = new ResponseHandler();
  }
  
  public void clearRequests()
  {
    this.requestMap.clear();
  }
  
  /**
   * Frame layout is four fixed marker bytes, request id, length, protocol id, body; the length
   * counts the protocol id plus the body, so a 10-byte body gives length 14 and a 26-byte frame.
   */
  public PacketBuffer buildPacket(int requestId, int protocolId, PacketBuffer packet)
  {
    PacketBuffer temp = new PacketBuffer();
    byte[] packetBytes = packet.toByteArray();
    // packet header magic bytes
    temp.writeByte((byte)87);
    temp.writeByte((byte)73);
    temp.writeByte((byte)83);
    temp.writeByte((byte)84);
    temp.writeInt(requestId);
    temp.writeInt(packetBytes.length + 4);
    temp.writeInt(protocolId);
    temp.writeBytes(packetBytes);
    return temp;
  }
  
  public void sendProtocol(Protocol protocol, int requestId)
  {
    try
    {
      // keep at least one second between two sends of the same protocol
      long timestamp = System.currentTimeMillis();
      long delta = timestamp - protocol.lastSentTime;
      if (delta < 1000L)
      {
        long wait = 1000L - delta;
        Thread.sleep(wait);
        timestamp += wait;
      }
      protocol.lastSentTime = timestamp;
      
      PacketBuffer packet = protocol.buildRequest();
      // A single packet from buildRequest wins; only when it is null are the packets from
      // buildRequests sent, all under the same request and protocol id.
      if (packet != null)
      {
        sendPacket(requestId, protocol.protocolId, packet, protocol.fromCache);
      }
      else
      {
        ArrayList<PacketBuffer> packets = protocol.buildRequests();
        if ((packets != null) && (packets.size() > 0)) {
          for (PacketBuffer part : packets) {
            sendPacket(requestId, protocol.protocolId, part, protocol.fromCache);
          }
        }
      }
    }
    catch (Exception e)
    {
      // While the activity exits, failures are dropped silently; otherwise the protocol is marked
      // -1 with a generic error and reported to its request as if it were a reply.
      if (GameActivity.exiting) {
        return;
      }
      e.printStackTrace();
      protocol.stateCode = -1;
      protocol.errorMessage = GameActivity.instance.getString(R.string.S10980);
      notifyRequest(requestId, protocol);
    }
  }
  
  public abstract void sendPacket(int requestId, int protocolId, PacketBuffer packet, boolean fromCache);
  
  public final void writeToBuffer(byte[] data, int offset, int len)
  {
    int oldLen = this.receiveBuffer.length();
    // Appends at the end, then rewinds to 0 so parsing restarts at the oldest unconsumed byte,
    // including any partial frame left by the previous chunk.
    this.receiveBuffer.setPosition(oldLen);
    this.receiveBuffer.write(data, offset, len);
    this.receiveBuffer.setPosition(0);
  }
  
  public void notifyRequest(int requestId, Protocol protocol)
  {
    if (this.requestMap.containsKey(Integer.valueOf(requestId)))
    {
      Request request = this.requestMap.get(Integer.valueOf(requestId));
      if (request.onProtocolReceived(protocol)) {
        request.finish();
      }
    }
  }
  
  @Override
  public void onHeader(Connection conn, byte[] b) {}
  
  @Override
  public void onChunk(Connection conn, byte[] b, int length)
  {
    if (GameActivity.exiting) {
      return;
    }
    writeToBuffer(b, 0, length);
    PacketBuffer packet;
    Message msg;
    // More than 12 bytes are needed before the fixed header of marker, request id and length can
    // be read.
    while (this.receiveBuffer.length() > 12)
    {
      byte Ahead = this.receiveBuffer.readByte();
      byte Bhead = this.receiveBuffer.readByte();
      byte Chead = this.receiveBuffer.readByte();
      byte Dhead = this.receiveBuffer.readByte();
      
      int headerErr = 0;
      if ((Ahead != 87) || (Bhead != 73) || (Chead != 83) || (Dhead != 84))
      {
        Logger.logWarning("ProtocolUtil", "Head Error");
        headerErr = 1;
      }
      // A wrong marker stops parsing for this chunk; the bytes stay in the buffer.
      if (headerErr != 0) {
        break;
      }
      int requestId = this.receiveBuffer.readInt();
      int len = this.receiveBuffer.readInt();
      
      // the body holds at least the protocol id
      if (len < 4)
      {
        Logger.logWarning("ProtocolUtil", "Length Error");
        break;
      }
      
      // wait for the rest of the packet
      headerErr = (len > this.receiveBuffer.remaining()) ? 1 : 0;
      if (headerErr != 0)
      {
        Logger.logDebug("ProtocolUtil", "less data");
        break;
      }
      byte[] bs = new byte[len];
      this.receiveBuffer.readBytes(bs);
      
      packet = new PacketBuffer(bs);
      
      // A frame whose id has no protocol, or whose id is 0 or less, is still consumed but reported
      // nowhere.
      int id = packet.readInt();
      Protocol prot = createProtocol(id);
      if ((prot != null) && (id > 0)) {
        try
        {
          // The reply body holds a state byte, an error string only when the state is -1, then the
          // data read by parseResponse.
          prot.stateCode = packet.readByte();
          Logger.logDebug("ProtocolUtil", "Prot.doProtoco  id =========== " + id + " stateCode == " + prot.stateCode);
          if (prot.stateCode == -1) {
            prot.errorMessage = packet.readString();
          }
          prot.parseResponse(packet);
          
          // Listeners are notified through ResponseHandler only when parsing succeeded.
          msg = this.responseHandler.obtainMessage(0, prot);
          this.responseHandler.sendMessage(msg);
          Logger.logDebug("ProtocolUtil", "Prot.doProtoco  id =========== " + id + "  success");
        }
        catch (Exception e)
        {
          Logger.logWarning("ProtocolUtil", "Prot.doProtoco  id =========== " + id + "  error");
          e.printStackTrace();
          prot.stateCode = -1;
          prot.errorMessage = GameActivity.instance.getString(R.string.S10980);
        }
        // The request is told in both the success and the failure case, so a parse error still
        // counts as a reply.
        notifyRequest(requestId, prot);
      }
      // drop the consumed packet: magic, request id, length and body
      this.receiveBuffer.removeRange(0, 4 + (len + 8));
    }
  }
  
  @Override
  public void onBody(Connection conn, byte[] b) {}
  
  @Override
  public void onEnd(Connection conn)
  {
    // Each clean end of a connection starts a new session value, so results of requests created
    // before it are dropped.
    this.sessionKey = Math.random();
  }
  
  @Override
  public void onError(Connection conn)
  {
    this.sessionKey = -1.0D;
  }
  
  public int sendProtocolList(ProtocolListener listener, List<Integer> protids)
  {
    return sendListInternal(Boolean.valueOf(false), listener, protids);
  }
  
  public int sendProtocolIds(ProtocolListener listener, int... protids)
  {
    return sendIdsInternal(false, listener, protids);
  }
  
  public int sendProtocols(ProtocolListener listener, Protocol... prots)
  {
    return sendInternal(false, listener, prots);
  }
  
  public int sendListInternal(Boolean once, ProtocolListener listener, List<Integer> protids)
  {
    Protocol[] prots = new Protocol[protids.size()];
    for (int i = 0; i < protids.size(); i++) {
      prots[i] = createProtocol(protids.get(i).intValue());
    }
    return sendInternal(once, listener, prots);
  }
  
  public int sendIdsInternal(boolean once, ProtocolListener listener, int... protids)
  {
    Protocol[] prots = new Protocol[protids.length];
    for (int i = 0; i < protids.length; i++) {
      prots[i] = createProtocol(protids[i]);
    }
    return sendInternal(once, listener, prots);
  }
  
  public int sendInternal(boolean once, ProtocolListener listener, Protocol... prots)
  {
    return sendRequest(once, GameActivity.instance.getString(R.string.net_timeout), listener, prots);
  }
  
  public abstract Protocol createProtocol(int id);
  
  /**
   * Returns the request id, or -1 when disabled; ids are random non-negative ints, redrawn until
   * none is already in requestMap.
   */
  public int sendRequest(boolean once, String hint, ProtocolListener listener, Protocol... prots)
  {
    if (!this.enabled) {
      return -1;
    }
    int requestId;
    do
    {
      requestId = (int)(Math.random() * Integer.MAX_VALUE);
    } while (this.requestMap.containsKey(Integer.valueOf(requestId)));
    Request request = new Request(this.sessionKey, hint, once, requestId, listener, prots);
    this.requestMap.put(Integer.valueOf(requestId), request);
    // The request is in the map before start sends anything, so an early reply can find it.
    request.start();
    
    return requestId;
  }
  
  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }
  
  public class Request
  {
    public final Object lock = new Object();
    /**
     * Protocols that have received all their expected replies; the request is complete when this
     * is as large as protocols.
     */
    public final ArrayList<Protocol> completedProtocols;
    /**
     * Incremented by each start; resend gives up once it reaches 2, so the protocols are sent at
     * most twice.
     */
    public int retryCount = 0;
    public boolean pending;
    public long startTime = -1L;
    public final boolean once;
    public ProtocolListener listener;
    public ArrayList<Protocol> protocols;
    /**
     * Replies still expected per protocol, matched to protocols by index.
     */
    public ArrayList<Integer> counts;
    public final RequestHandler handler;
    public final double sessionKey;
    public final int requestId;
    
    public Request(double sessionKey, String hint, boolean once, int requestId, ProtocolListener listener, Protocol... prots)
    {
      this.sessionKey = sessionKey;
      
      this.requestId = requestId;
      this.once = once;
      this.listener = listener;
      this.protocols = new ArrayList(1);
      this.completedProtocols = new ArrayList(1);
      this.counts = new ArrayList();
      // The handler binds to the looper of the thread that creates the request, so retries,
      // timeouts and results run there.
      this.handler = new RequestHandler(hint);
      // number of responses expected per protocol
      for (int i = 0; i < prots.length; i++)
      {
        this.protocols.add(prots[i]);
        // A protocol that builds a single packet expects one reply; one split by buildRequests
        // expects one per packet, so 3 packets need 3 replies.
        this.counts.add(Integer.valueOf(prots[i].buildRequest() != null ? 1 : prots[i].buildRequests().size()));
      }
    }
    
    /**
     * pending is true until the request finishes or is cancelled. If it still is after 30 s, resend
     * runs.
     */
    public void start()
    {
      this.pending = true;
      this.startTime = System.currentTimeMillis();
      this.retryCount += 1;
      for (Protocol prot : this.protocols) {
        NetworkClient.this.sendProtocol(prot, this.requestId);
      }
      // Each start posts its own 30 s check; if no finish or cancel has cleared pending by then,
      // resend chooses between retrying and timing out.
      this.handler.postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          if (NetworkClient.Request.this.pending) {
            NetworkClient.Request.this.resend();
          }
        }
      }, 30000L);
    }
    
    public void finish()
    {
      // Cancel first so the request leaves the map before results are delivered; message 1 then
      // reports each protocol as it stands.
      cancel();
      this.handler.sendEmptyMessage(1);
    }
    
    public final void resend()
    {
      int what = 2;
      // The first start sets retryCount to 1; after 30 s message 2 starts again with 2; after
      // another 30 s the request is cancelled and message 0 reports a timeout.
      if (this.retryCount >= 2)
      {
        cancel();
        what = 0;
      }
      this.handler.sendEmptyMessage(what);
    }
    
    public boolean onProtocolReceived(Protocol prot)
    {
      // Replies for protocols not in this request, or for ones already complete, are ignored; each
      // other reply lowers its count until it reaches 1, then marks the protocol complete.
      if ((this.protocols.contains(prot)) && (!this.completedProtocols.contains(prot)))
      {
        int index = this.protocols.indexOf(prot);
        int count = this.counts.get(index).intValue();
        if (count <= 1) {
          this.completedProtocols.add(prot);
        } else {
          this.counts.set(index, Integer.valueOf(count - 1));
        }
        return this.protocols.size() == this.completedProtocols.size();
      }
      return false;
    }
    
    public final void cancel()
    {
      // Checked again under the lock so that, with concurrent callers, only one removes the
      // request and clears pending.
      if (this.pending) {
        synchronized (this.lock)
        {
          if (this.pending)
          {
            NetworkClient.this.requestMap.remove(Integer.valueOf(this.requestId));
            this.pending = false;
          }
        }
      }
    }
    
    public final void handleResult(Protocol prot)
    {
      // ignore results from an earlier connection
      if (this.sessionKey != NetworkClient.this.sessionKey) {
        return;
      }
      // A once request hands every result, errors included, to its listener; other requests show
      // the errors themselves and pass on only results whose state is neither -1 nor -10.
      if (this.once)
      {
        if (this.listener == null) {
          return;
        }
      }
      else
      {
        if (prot.stateCode == -1)
        {
          MainSceneUi.getInstance().animToast.show(prot.errorMessage);
          
          GameActivity.instance.hideLoading();
          if (NewbieGuideView.isGuideActive()) {
            NewbieGuideView.getInstance().skipStep();
          }
          return;
        }
        if (prot.stateCode == -10)
        {
          DialogHelper.showMessageRes(R.string.nv01s117, null);
          
          GameActivity.instance.hideLoading();
          return;
        }
        if (this.listener == null) {
          return;
        }
      }
      this.listener.onProtocolFinished(prot);
    }
    
    public class RequestHandler
      extends Handler
    {
      public String hint;
      
      public RequestHandler(String hint)
      {
        this.hint = hint;
      }
      
      @Override
      public void handleMessage(Message m)
      {
        switch (m.what)
        {
        case 0: 
        case 1: 
          int what = m.what;
          String hint = this.hint;
          // Message 0 marks every protocol failed with the hint text, which sendInternal takes
          // from the timeout string; message 1 passes them on as they are.
          for (int i = 0; i < NetworkClient.Request.this.protocols.size(); i++)
          {
            Protocol prot = NetworkClient.Request.this.protocols.get(i);
            // 0 means the request timed out
            if (what == 0)
            {
              prot.stateCode = -1;
              prot.errorMessage = hint;
            }
            NetworkClient.Request.this.handleResult(prot);
          }
          break;
        case 2: 
          NetworkClient.Request.this.start();
        }
      }
    }
  }
  
  public class ResponseHandler
    extends Handler
  {
    public ResponseHandler() {}
    
    @Override
    public void handleMessage(Message m)
    {
      // Runs on the thread that built this client and lets each parsed protocol tell its own
      // listeners.
      Protocol prot = (Protocol)m.obj;
      if (prot != null) {
        prot.notifyListener();
      }
    }
  }
}
