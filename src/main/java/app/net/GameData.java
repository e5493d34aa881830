/*
 * Holds the game-server link and the table of reusable protocol objects that every request and
 * push goes through. A single lazily created instance owns one Connection, which connect,
 * resetSession and reconnect replace or drop. Every connection callback first checks that it comes
 * from the current Connection, so a replaced link cannot reach the listener or the packet stream.
 * createProtocol builds each id's object once and caches it, so request parameters and parsed
 * replies live on that shared object between calls. The many accessor and send methods are aliases
 * that forward to createProtocol or to the inherited send methods.
 */
package app.net;

import app.net2.Connection;
import app.net2.buffer.PacketBuffer;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * The game-server client: one TCP link to ServerConfig.gameHost:gamePort and one cached protocol
 * instance per id. Callers reach it under many names; each is a thin delegation.
 */
public class GameData
  extends NetworkClient
{
  /**
   * Id of the DonationLimits entry in createProtocol's table, for callers that look it up by name
   * rather than by number.
   */
  public static final int DONATION_LIMITS_ID = 2026;
  /**
   * Id of the PlayerInfo entry in createProtocol's table.
   */
  public static final int PLAYER_INFO_ID = 1005;
  /**
   * Set by getInstance on first use and then returned by every static accessor.
   */
  public static GameData gameData;
  /**
   * Bound to the main looper. The connection callbacks post through it so ConnectionListener
   * methods run on the main thread, while onChunk forwards on whatever thread the Connection calls
   * it from.
   */
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * The current link: null before the first connect and after resetSession. The identity checks in
   * the callbacks compare against this field, so replacing or nulling it is what silences the
   * previous link.
   */
  public Connection connection;
  /**
   * Only one listener is kept; see addListener(ConnectionListener).
   */
  public ConnectionListener connectionListener;
  
  public static GameData getInstance()
  {
    // Creates the instance on the first call and returns the same object afterwards; the static
    // accessors below all delegate here.
    if (gameData == null) {
      gameData = new GameData();
    }
    return gameData;
  }
  
  /**
   * Static alias of getInstance; this and the following static accessors differ only in name and
   * return the same object.
   */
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
  
  public static GameData getRequestManager()
  {
    return getInstance();
  }
  
  public static GameData getRegistry()
  {
    return getInstance();
  }
  
  /**
   * This static no-argument getProtocol returns the client itself, while the instance method
   * getProtocol(int) further down returns a protocol object.
   */
  public static GameData getProtocol()
  {
    return getInstance();
  }
  
  public static GameData getRequestTable()
  {
    return getInstance();
  }
  
  /**
   * Replaces any earlier listener rather than adding to it. Passing null stops connection
   * notifications, since each posted runnable checks for null before calling it.
   */
  public void addListener(ConnectionListener listener)
  {
    this.connectionListener = listener;
  }
  
  /**
   * Opens a new link to ServerConfig.gameHost:gamePort, dropping the old one without a stop callback.
   */
  public void connect()
  {
    if (this.connection != null) {
      this.connection.close();
    }
    // Stored before connect() is called so that the new link's onStart, onChunk, onEnd and onError
    // already match this.connection when they arrive. From here on, callbacks from the old link
    // fail the identity checks.
    this.connection = new Connection(ServerConfig.gameHost, ServerConfig.gamePort, this);
    this.connection.connect();
  }
  
  public boolean isConnected()
  {
    // False both when no link exists and when the link reports itself not connected, so callers
    // need no separate null check.
    return (this.connection != null) && (this.connection.isConnected());
  }
  
  /**
   * Closes the link quietly and drops pending requests; results of the old session are ignored.
   */
  public void resetSession()
  {
    // Nulling the field is what makes later callbacks from the closed link fail the identity
    // checks in onStart, onEnd, onError and onChunk.
    if (this.connection != null) {
      this.connection.close();
      this.connection = null;
    }
    // clearRequests and sessionKey come from the superclass. They run even when there was no link,
    // so a second resetSession only clears again and draws a new key.
    clearRequests();
    // Math.random gives a new value in [0, 1) on each reset.
    this.sessionKey = Math.random();
  }
  
  public void reconnect()
  {
    // The order matters: resetSession nulls the field and clears pending requests before connect
    // builds the new link, so the clearing happens while no link exists.
    resetSession();
    connect();
  }
  
  @Override
  public void sendPacket(int requestId, int protocolId, PacketBuffer body, boolean fromCache)
  {
    // Sending with no link throws IllegalStateException instead of queuing, e.g. after
    // resetSession and before connect or reconnect. The exception propagates to whoever triggered
    // the send.
    if (this.connection == null) {
      throw new IllegalStateException("not connected");
    }
    // buildPacket frames the body with the request and protocol ids, and the whole frame goes to
    // the current Connection as one byte array.
    this.connection.send(buildPacket(requestId, protocolId, body).toByteArray());
  }
  
  @Override
  public Protocol createProtocol(int id)
  {
    // Cache hit: an id always yields the same instance. Fields set on it by one caller, e.g.
    // CollectWindow's setPosition on 15003, are therefore what the next buildRequest for that id
    // writes, and parsed reply fields stay on it until the next reply overwrites them.
    Protocol prot = this.protocols.get(id);
    if (prot != null) {
      return prot;
    }
    // Table from protocol id to the class that builds or parses it. The classes in this table
    // whose constructors are shown set the same id there as the case label.
    switch (id)
    {
    case 1: prot = new app.net.server.ServerTimeData(); break;
    case 6: prot = new app.net.reward.CheckRewardData(); break;
    case 20: prot = new app.net.mail.MailData(); break;
    case 1001: prot = new app.net.protocol.reply.LoginProtocol(); break;
    case 1003: prot = new app.net.notice.DialogProtocol(); break;
    case 1004: prot = new app.net.protocol.reply.ReplyResponse(); break;
    case 1005: prot = new app.net.protocol.reply.PlayerInfo(); break;
    case 1006: prot = new app.net.protocol.reply.NameChangeEvent(); break;
    case 1007: prot = new app.net.protocol.reply.BuffSelectRequest(); break;
    case 1008: prot = new app.net.protocol.reply.ShareReportMessage(); break;
    case 1012: prot = new app.game.main.data.net.reply.TileActionReply(); break;
    case 1013: prot = new app.net.protocol.reply.PlayerFlagRequest(); break;
    case 1014: prot = new app.net.protocol.reply.IconListReply(); break;
    case 1015: prot = new app.net.protocol.reply.ItemListReply(); break;
    case 1016: prot = new app.net.protocol.reply.CounterReply(); break;
    case 1017: prot = new app.net.protocol.reply.ProfileReply(); break;
    case 1018: prot = new app.net.protocol.reply.SwitchRequest(); break;
    case 1019: prot = new app.net.protocol.reply.NameRequest(); break;
    case 1020: prot = new app.net.protocol.reply.SortedItemsReply(); break;
    case 1021: prot = new app.net.protocol.reply.IdRequest(); break;
    case 1022: prot = new app.net.protocol.reply.IdListRequest(); break;
    case 1023: prot = new app.net.protocol.reply.FlagRequest(); break;
    case 1024: prot = new app.game.client.core.net.report.VillageReport(); break;
    case 1025: prot = new app.net.protocol.reply.ValueRequest(); break;
    case 1026: prot = new app.net.protocol.reply.RandomNameResult(); break;
    case 1027: prot = new app.net.protocol.reply.CollectListReply(); break;
    case 1028: prot = new app.net.protocol.reply.CollectReply(); break;
    case 1029: prot = new app.net.protocol.reply.DeleteReply(); break;
    case 1030: prot = new app.net.protocol.reply.MailListReply(); break;
    // 1032 and the 26009, 26014, 26016 and 26019 pushes below parse no body; their arrival alone
    // is the signal that listeners act on.
    case 1032: prot = new app.game.client.net.protocol.reply.VillageResourceProtocol(); break;
    // 1033's request writes the codeId and code that a caller copies from the 26015 push through
    // setParams. setParams must therefore run on this cached instance before 1033 is sent.
    case 1033: prot = new app.game.client.net.protocol.reply.OnlineCheckRequest(); break;
    case 1034: prot = new app.net.protocol.reply.CheckCodeResponse(); break;
    case 1035: prot = new app.net.protocol.reply.ResourceStore(); break;
    case 1036: prot = new app.net.protocol.reply.GiftListResponse(); break;
    case 1037: prot = new app.net.protocol.reply.GiftBuyResponse(); break;
    case 1041: prot = new app.net.protocol.reply.TitleUseRequest(); break;
    case 1042: prot = new app.net.protocol.reply.MapListReply(); break;
    case 2001: prot = new app.net.data.ArmyIntelList(); break;
    case 2002: prot = new app.game.client.data.protocol.army.ArmyCommand(); break;
    case 2003: prot = new app.net.data.ArmyListData(); break;
    case 2004: prot = new app.net.data.CityOwnerInfo(); break;
    case 2006: prot = new app.net.request.CityFormData(); break;
    // The same class serves 2007 and 3003. The constructor argument gives each instance its id,
    // and each id still gets its own cached object.
    case 2007: prot = new app.net.request.MoveRequest(2007); break;
    case 2008: prot = new app.net.model.CityInfoData(); break;
    case 2009: prot = new app.net.request.PlayerRequest(); break;
    case 2010: prot = new app.net.army.ConquestArmyData(); break;
    case 2012: prot = new app.net.army.DeployRequest(); break;
    case 2013: prot = new app.net.army.PlunderArmyData(); break;
    case 2014: prot = new app.net.protocol.StorehouseData(); break;
    case 2015: prot = new app.net.request.OrderRequest(); break;
    // RaiseRequest.send only stores the item id. The request goes out when 2017 is later sent by
    // id, and its buildRequest then writes that int.
    case 2017: prot = new app.game.core.engine.net.model.RaiseRequest(); break;
    case 2018: prot = new app.net.resource.TroopData(); break;
    case 2019: prot = new app.net.world.DraftPacket(); break;
    case 2020: prot = new app.net.world.CharityPacket(); break;
    case 2021: prot = new app.net.data.CityNameInfo(); break;
    case 2022: prot = new app.net.request.RewardRequest(); break;
    case 2023: prot = new app.game.client.data.protocol.army.ArmyMessage(); break;
    case 2025: prot = new app.net.message.request.ItemUseRequest(); break;
    case 2026: prot = new app.net.resource.DonationLimits(); break;
    case 2027: prot = new app.net.city.CharityInfo(); break;
    case 2028: prot = new app.net.city.RandomNameReply(); break;
    case 2029: prot = new app.core.game.data.net.city.SaveFormationRequest(); break;
    case 2030: prot = new app.core.game.data.net.city.FormationDataReply(); break;
    case 3001: prot = new app.net.message.request.TrainingStartRequest(); break;
    case 3002: prot = new app.net.packet.ArmyStartRequest(); break;
    case 3003: prot = new app.net.request.MoveRequest(3003); break;
    case 3004: prot = new app.net.message.request.TrainingSubmitRequest(); break;
    case 3005: prot = new app.net.packet.ArmyQueue(); break;
    case 3006: prot = new app.net.packet.SpeedUpInfo(); break;
    case 3007: prot = new app.core.game.data.net.army.ArmyCatalog(); break;
    case 3008: prot = new app.net.protocol.army.CureConfig(); break;
    case 3010: prot = new app.net.protocol.army.ArmyInfoBundle(); break;
    case 3011: prot = new app.app.net.message.ArmyRecallInfo(); break;
    case 3012: prot = new app.app.net.message.DeserterRecallInfo(); break;
    case 3013: prot = new app.net.city.CureRequest(); break;
    case 3014: prot = new app.net.barracks.CureRequest(); break;
    case 3015: prot = new app.net.request.HeroRequest(); break;
    case 4001: prot = new app.net.queue.BuildQueue(); break;
    case 4002: prot = new app.net.queue.TradeRequest(); break;
    case 4003: prot = new app.net.queue.TimeRequest(); break;
    case 4005: prot = new app.net.tech.ResearchResponse(); break;
    case 4007: prot = new app.net.queue.CityState(); break;
    case 4008: prot = new app.net.queue.TechRequest(); break;
    case 5001: prot = new app.net.message.data.BagData(); break;
    case 5002: prot = new app.net.message.data.RenameRequest(); break;
    case 5003: prot = new app.net.message.data.GroupListPacket(); break;
    case 5004: prot = new app.net.message.data.SettingInt(); break;
    case 5005: prot = new app.net.message.data.IdPacket(); break;
    case 5006: prot = new app.net.message.data.TimePacket(); break;
    case 5007: prot = new app.net.message.data.ServerTimePacket(); break;
    case 5008: prot = new app.net.message.data.MultiPacket(); break;
    case 5009: prot = new app.net.message.data.ProfilePacket(); break;
    case 5010: prot = new app.net.message.data.RoomPacket(); break;
    case 5011: prot = new app.net.message.data.HeadshipInfo(); break;
    case 5012: prot = new app.net.message.data.ModeSetting(); break;
    case 5013: prot = new app.net.message.data.SessionInfo(); break;
    case 5014: prot = new app.net.message.data.ItemListReport(); break;
    case 5015: prot = new app.net.message.data.TextSetting(); break;
    case 5016: prot = new app.net.message.data.ItemsMessage(); break;
    case 5017: prot = new app.net.message.data.LongSetting(); break;
    case 5018: prot = new app.net.message.data.TimeRequest(); break;
    case 5019: prot = new app.net.message.data.SeatRequest(); break;
    case 5020: prot = new app.net.message.data.NameRequest(); break;
    case 5021: prot = new app.net.message.data.ChatRequest(); break;
    case 5022: prot = new app.net.message.data.LogoutRequest(); break;
    case 5023: prot = new app.net.message.data.PingRequest(); break;
    case 5024: prot = new app.net.message.data.ItemListPacket(); break;
    case 5025: prot = new app.net.message.data.StringPacket(); break;
    case 5026: prot = new app.net.message.data.BytePacket(); break;
    case 5027: prot = new app.net.message.data.TargetModePacket(); break;
    case 5030: prot = new app.net.message.data.DetailPacket(); break;
    case 5031: prot = new app.net.message.data.IndexPacket(); break;
    case 5032: prot = new app.net.message.data.SortedItemsPacket(); break;
    case 5033: prot = new app.net.message.data.SlotPacket(); break;
    case 5034: prot = new app.net.message.data.StatusReport(); break;
    case 5035: prot = new app.net.message.data.SettingByte(); break;
    case 5036: prot = new app.net.message.data.ModeByte(); break;
    case 5038: prot = new app.net.message.data.RecordList(); break;
    case 5039: prot = new app.net.message.data.ListRequest(); break;
    case 5040: prot = new app.net.message.data.NameSetting(); break;
    case 5042: prot = new app.net.message.data.ByteSetting(); break;
    case 5043: prot = new app.net.message.data.IntSetting(); break;
    case 5044: prot = new app.net.message.data.CombinedList(); break;
    case 5045: prot = new app.net.message.data.PairRequest(); break;
    case 5046: prot = new app.net.message.data.HeartbeatRequest(); break;
    case 5047: prot = new app.net.message.data.IdRequest(); break;
    case 5048: prot = new app.net.message.data.ExpRequest(); break;
    case 5049: prot = new app.net.message.data.InventoryData(); break;
    case 5050: prot = new app.net.message.data.FlagPacket(); break;
    case 5051: prot = new app.net.message.data.RankListPacket(); break;
    case 5052: prot = new app.net.message.data.ReplyPacket(); break;
    case 5053: prot = new app.net.message.data.TokenPacket(); break;
    case 5054: prot = new app.net.message.data.HeartbeatPacket(); break;
    case 5055: prot = new app.net.message.data.ChangePacket(); break;
    case 5056: prot = new app.net.message.data.CountPacket(); break;
    case 5057: prot = new app.net.message.data.ServerListPacket(); break;
    case 5058: prot = new app.net.message.data.PairMapPacket(); break;
    case 5059: prot = new app.net.message.data.DeviceInfo(); break;
    case 5060: prot = new app.net.message.data.SettingPair(); break;
    case 5061: prot = new app.net.message.data.IntPair(); break;
    case 5062: prot = new app.net.message.data.RecordMap(); break;
    case 6001: prot = new app.net.request.FileDownloadRequest(); break;
    case 6002: prot = new app.net.message.share.PlayerQueryRequest(); break;
    case 6003: prot = new app.net.chat.ChatPushA(); break;
    case 6004: prot = new app.net.chat.ChatPushB(); break;
    case 6005: prot = new app.net.request.PlayVoiceRequest(); break;
    case 6006: prot = new app.net.request.DownloadVoiceRequest(); break;
    case 6007: prot = new app.net.request.ShareVoiceRequest(); break;
    case 6008: prot = new app.net.request.RetractMessageRequest(); break;
    case 6009: prot = new app.net.request.ForwardVoiceRequest(); break;
    case 6010: prot = new app.net.request.ForwardTextRequest(); break;
    case 6011: prot = new app.net.chat.ChatPushC(); break;
    case 6012: prot = new app.net.request.CollectVoiceRequest(); break;
    case 6013: prot = new app.net.request.CollectTextRequest(); break;
    case 6014: prot = new app.net.request.ShareBattleRequest(); break;
    case 6015: prot = new app.net.chat.ChatPushD(); break;
    case 6016: prot = new app.net.chat.ChannelSyncReply(); break;
    case 6017: prot = new app.net.chat.ChatPushE(); break;
    case 6018: prot = new app.net.chat.ChatPushF(); break;
    case 6019: prot = new app.net.chat.ChatPushG(); break;
    case 6020: prot = new app.net.emoji.EmojiConfig(); break;
    case 7001: prot = new app.seprotocol.extended.ItemAction(); break;
    case 7003: prot = new app.seprotocol.extended.MessageList(); break;
    case 7004: prot = new app.seprotocol.extended.ArmyList(); break;
    case 7007: prot = new app.seprotocol.extended.ResourceSync(); break;
    case 7008: prot = new app.seprotocol.extended.TroopAction(); break;
    case 7009: prot = new app.seprotocol.extended.TroopList(); break;
    case 7010: prot = new app.seprotocol.extended.ArmyRequest(); break;
    case 8001: prot = new app.net.message.reply.RewardEvent(); break;
    case 8003: prot = new app.net.message.reply.BagReply(); break;
    case 8005: prot = new app.net.message.reply.ItemStore(); break;
    case 8007: prot = new app.net.message.reply.BuffManager(); break;
    case 8009: prot = new app.net.message.reply.LoginReply(); break;
    case 8010: prot = new app.net.message.reply.NicknameReply(); break;
    case 8011: prot = new app.net.message.reply.RoomListReply(); break;
    case 8012: prot = new app.net.message.reply.ItemListReply(); break;
    case 8013: prot = new app.net.message.reply.MapReply(); break;
    case 8014: prot = new app.net.message.reply.NoticeReply(); break;
    case 8015: prot = new app.net.message.reply.ChannelReply(); break;
    case 8016: prot = new app.net.message.reply.HeartbeatReply(); break;
    case 8017: prot = new app.net.message.reply.BattleStateReply(); break;
    case 8018: prot = new app.net.message.reply.TeamListReply(); break;
    case 8019: prot = new app.net.message.reply.RequestMessage(); break;
    case 8020: prot = new app.net.message.reply.GroupListReply(); break;
    case 8021: prot = new app.net.message.reply.BuffSlotState(); break;
    case 8022: prot = new app.net.message.reply.BuffStateInfo(); break;
    case 8023: prot = new app.net.message.reply.BombUseReply(); break;
    case 9001: prot = new app.net.mail.MailListEvent(); break;
    case 9002: prot = new app.net.mail.MailDetailEvent(); break;
    case 9003: prot = new app.net.mail.RewardEvent(); break;
    case 9004: prot = new app.net.mail.BuildingState(); break;
    case 9006: prot = new app.game.client.data.net.feedback.FeedbackInfo(); break;
    case 9007: prot = new app.game.client.data.net.feedback.FeedbackRequest(); break;
    case 9008: prot = new app.net.mail.MailRewardRequest(); break;
    case 10001: prot = new app.net.message.task.TaskGroupMessage(); break;
    case 10002: prot = new app.net.msg.ResultMessage(); break;
    case 10003: prot = new app.net.msg.RewardResult(); break;
    case 10005: prot = new app.net.msg.TaskData(); break;
    case 10006: prot = new app.net.message.task.TaskMessage(); break;
    case 10008: prot = new app.net.msg.TaskTipMessage(); break;
    case 11001: prot = new app.protocol.packet.OfficerList(); break;
    case 11002: prot = new app.protocol.packet.OfficerBundle(); break;
    case 11003: prot = new app.protocol.packet.HeartbeatPacket(); break;
    case 11004: prot = new app.protocol.packet.ItemListPacket(); break;
    // 11007 is the TargetPacket that OfficerExpTask fills with setKeyMode before sending. A
    // stateCode of 1 in its reply leads that task to request 11027 and 11002.
    case 11007: prot = new app.protocol.packet.TargetPacket(); break;
    case 11008: prot = new app.protocol.packet.AccountPacket(); break;
    case 11009: prot = new app.protocol.packet.PositionPacket(); break;
    case 11010: prot = new app.protocol.packet.TickPacket(); break;
    case 11011: prot = new app.protocol.packet.PingPacket(); break;
    case 11012: prot = new app.protocol.packet.SeedPacket(); break;
    case 11013: prot = new app.protocol.packet.ExpPacket(); break;
    case 11014: prot = new app.protocol.packet.ChatPacket(); break;
    case 11015: prot = new app.protocol.packet.NamePacket(); break;
    case 11016: prot = new app.protocol.packet.CoinPacket(); break;
    case 11017: prot = new app.protocol.packet.LevelUpPacket(); break;
    case 11018: prot = new app.protocol.packet.LoginPacket(); break;
    case 11019: prot = new app.protocol.packet.ReviewPacket(); break;
    case 11020: prot = new app.protocol.packet.AwardPacket(); break;
    case 11021: prot = new app.protocol.packet.OfficerSeekPacket(); break;
    case 11022: prot = new app.protocol.packet.EquipPacket(); break;
    case 11023: prot = new app.protocol.packet.UnequipPacket(); break;
    case 11024: prot = new app.protocol.packet.EquipAllPacket(); break;
    case 11027: prot = new app.protocol.packet.OfficerListPacket(); break;
    case 11031: prot = new app.protocol.packet.LevelPacket(); break;
    case 11032: prot = new app.protocol.packet.NickPacket(); break;
    case 11034: prot = new app.protocol.packet.SyncPacket(); break;
    case 11035: prot = new app.protocol.packet.TimePacket(); break;
    case 11036: prot = new app.protocol.packet.ScorePacket(); break;
    case 11038: prot = new app.protocol.packet.IdListPacket(); break;
    case 11039: prot = new app.protocol.packet.StatsPacket(); break;
    case 11040: prot = new app.protocol.packet.BatchPacket(); break;
    case 11041: prot = new app.protocol.packet.ModePacket(); break;
    case 11042: prot = new app.protocol.packet.RankListPacket(); break;
    case 11043: prot = new app.protocol.packet.CountPacket(); break;
    case 11044: prot = new app.protocol.packet.InventoryPacket(); break;
    case 11045: prot = new app.protocol.packet.GuildListPacket(); break;
    case 11046: prot = new app.protocol.packet.GoldPacket(); break;
    case 11047: prot = new app.protocol.packet.ClosePacket(); break;
    case 11048: prot = new app.protocol.packet.KickPacket(); break;
    case 11049: prot = new app.protocol.packet.WearEquipPacket(); break;
    case 11050: prot = new app.protocol.packet.OptionSelectPacket(); break;
    case 11057: prot = new app.protocol.packet.PromotionPacket(); break;
    case 11058: prot = new app.protocol.packet.BadgePacket(); break;
    case 11059: prot = new app.protocol.packet.OfficerAssignPacket(); break;
    case 12001: prot = new app.net.message.payload.PagedItemsMessage(); break;
    case 12002: prot = new app.net.message.payload.TimestampMessage(); break;
    case 12003: prot = new app.net.message.payload.RangeMessage(); break;
    case 12004: prot = new app.net.message.payload.TimeRangeMessage(); break;
    case 12005: prot = new app.net.message.payload.ItemListMessage(); break;
    case 12006: prot = new app.net.message.payload.TrackBatchMessage(); break;
    case 12007: prot = new app.net.message.payload.DetailMessage(); break;
    case 12008: prot = new app.net.message.payload.IdMessage(); break;
    case 12009: prot = new app.net.message.payload.IdsMessage(); break;
    case 12010: prot = new app.net.message.payload.ItemDetailMessage(); break;
    case 12011: prot = new app.net.message.payload.NamesMessage(); break;
    case 12012: prot = new app.net.message.payload.RouteListMessage(); break;
    case 12045: prot = new app.net.message.payload.TrackListMessage(); break;
    case 12046: prot = new app.net.message.payload.LabelMessage(); break;
    case 12047: prot = new app.net.message.payload.ByteLongArrayMessage(); break;
    case 12048: prot = new app.net.message.payload.SecondaryLongArrayMessage(); break;
    case 13002: prot = new app.net.chat.ChatMessageData(); break;
    case 14001: prot = new app.net.packet.event.ItemListResponse(); break;
    case 14002: prot = new app.net.packet.event.NamePairRequest(); break;
    case 14003: prot = new app.net.packet.event.IdListRequest(); break;
    case 14004: prot = new app.net.packet.event.TimedTextResponse(); break;
    case 14005: prot = new app.net.packet.event.CityUpgradeRequest(); break;
    case 14006: prot = new app.net.packet.event.IdRequest(); break;
    case 14007: prot = new app.game.client.data.protocol.level.PlayerLevelCommand(); break;
    // 14008 is the reply MapModeEnterRequest waits for before it hides loading and opens
    // FieldInfoPanel.
    case 14008: prot = new app.net.packet.event.LegionInfo(); break;
    case 14009: prot = new app.net.packet.event.MultiListResponse(); break;
    case 14010: prot = new app.net.packet.event.KindListResponse(); break;
    case 14011: prot = new app.net.packet.event.ItemSlotListResponse(); break;
    case 14012: prot = new app.net.packet.event.ValueResponse(); break;
    case 14013: prot = new app.net.packet.event.CityDetail(); break;
    case 14014: prot = new app.net.packet.event.UnitListResponse(); break;
    case 14015: prot = new app.net.packet.event.TextIdsResponse(); break;
    case 14016: prot = new app.net.packet.event.IntIdRequest(); break;
    case 14017: prot = new app.net.packet.event.ArmyInfoRequest(); break;
    case 14018: prot = new app.net.packet.event.DefenceOrderRequest(); break;
    case 14019: prot = new app.net.packet.event.DefenceOrderResponse(); break;
    case 14020: prot = new app.net.packet.event.LegionDonateRequest(); break;
    case 14021: prot = new app.net.packet.event.LegionStorageInfo(); break;
    case 14025: prot = new app.net.packet.event.ArmyInfoResponse(); break;
    case 14030: prot = new app.net.packet.event.FortressInfoResponse(); break;
    case 14032: prot = new app.net.packet.event.NoticeCheckPacket(); break;
    case 14033: prot = new app.net.packet.event.DefenceIntroPacket(); break;
    case 14034: prot = new app.net.packet.event.BuildingDetail(); break;
    case 15001: prot = new app.net.message.config.MapObjectsResponse(); break;
    case 15002: prot = new app.net.message.config.ObjectDetailResponse(); break;
    // 15003 is the bookmark add that CollectWindow fills with setPosition and then sends by id.
    // Its stateCode of 1 triggers the saved toast.
    case 15003: prot = new app.net.message.config.MovePositionRequest(); break;
    case 15004: prot = new app.net.message.config.ViewPositionRequest(); break;
    case 15006: prot = new app.net.message.config.FieldListResponse(); break;
    case 15007: prot = new app.net.message.config.IntLongMessage(); break;
    case 15008: prot = new app.net.message.config.StringLongMessage(); break;
    case 15009: prot = new app.net.message.config.StringMessage(); break;
    case 15010: prot = new app.net.message.config.TroopDispatchProtocol(); break;
    case 15011: prot = new app.net.message.config.FieldData(); break;
    case 15013: prot = new app.net.message.config.CityListResponse(); break;
    case 15014: prot = new app.core.game.image.net.message.CollectionListResponse(); break;
    case 15015: prot = new app.game.client.data.net.map.ExpeditionList(); break;
    case 15016: prot = new app.net.message.config.CityDetailResponse(); break;
    case 15017: prot = new app.net.message.config.RankListResponse(); break;
    case 15018: prot = new app.net.message.config.TroopListResponse(); break;
    case 16001: prot = new app.net.bourse.BourseInfo(); break;
    case 16002: prot = new app.net.trade.TradeCancelRequest(); break;
    case 16003: prot = new app.net.building.MoveBuildingRequest(); break;
    case 16004: prot = new app.net.building.PlaceBuildingRequest(); break;
    case 16005: prot = new app.net.trade.SellRequest(); break;
    case 16006: prot = new app.net.bourse.CloseRequest(); break;
    case 16007: prot = new app.net.treasure.TreasureRouteInfo(); break;
    case 16008: prot = new app.net.trade.TradeActionRequest(); break;
    case 17001: prot = new app.net.packet.map.BuildingListReply(); break;
    case 17002: prot = new app.net.packet.map.BuildingUpgradeList(); break;
    case 17003: prot = new app.net.packet.map.BuildingInfoRequest(); break;
    case 17004: prot = new app.net.packet.map.PositionReply(); break;
    case 17005: prot = new app.net.packet.map.BuildingDetail(); break;
    case 17006: prot = new app.net.packet.map.ArmyDetail(); break;
    case 17007: prot = new app.net.packet.map.CityInfo(); break;
    case 17009: prot = new app.net.packet.map.CityList(); break;
    case 17010: prot = new app.net.packet.map.MapRequest(); break;
    case 17011: prot = new app.net.packet.map.MapListResponse(); break;
    case 17012: prot = new app.net.packet.map.MapDetailResponse(); break;
    case 17013: prot = new app.net.packet.map.TimeRequest(); break;
    case 19001: prot = new app.core.game.data.net.expedition.ExpeditionConfig(); break;
    case 19002: prot = new app.net.army.ArmyData(); break;
    case 19003: prot = new app.core.game.data.net.expedition.ExpeditionSendRequest(); break;
    case 19004: prot = new app.net.army.ArmyUpdateProtocol(); break;
    case 19005: prot = new app.core.game.engine.net.delegation.DelegationData(); break;
    case 19007: prot = new app.net.page.PageInfo(); break;
    case 19008: prot = new app.game.client.data.net.armylist.ArmyListRequest(); break;
    case 19009: prot = new app.core.game.data.net.expedition.OwnedCityData(); break;
    case 19010: prot = new app.net.packet.PageListProtocol(); break;
    case 19011: prot = new app.app.net.expedition.ExpeditionData(); break;
    case 19012: prot = new app.core.game.data.net.expedition.RecallRequest(); break;
    case 20001: prot = new app.net.packet.AlarmLevelProtocol(); break;
    case 20002: prot = new app.net.packet.AlarmListProtocol(); break;
    case 20003: prot = new app.net.packet.SubscribeProtocol(); break;
    case 20004: prot = new app.net.packet.DeviceIdProtocol(); break;
    case 20005: prot = new app.net.packet.LevelListProtocol(); break;
    case 20006: prot = new app.net.packet.SettingsProtocol(); break;
    case 20008: prot = new app.net.packet.StatusProtocol(); break;
    case 20009: prot = new app.net.packet.DetailProtocol(); break;
    case 20010: prot = new app.net.packet.ConfigProtocol(); break;
    case 20011: prot = new app.net.packet.TokenProtocol(); break;
    case 20012: prot = new app.net.packet.RuleListProtocol(); break;
    case 20013: prot = new app.net.packet.ResourceStatePacket(); break;
    case 20014: prot = new app.net.packet.StockpileData(); break;
    case 20015: prot = new app.net.packet.CancelProtocol(); break;
    case 21001: prot = new game.protocol.village.VillageInfo(); break;
    case 21002: prot = new game.protocol.village.ActivityInfo2(); break;
    case 21003: prot = new game.protocol.village.NameUpdate(); break;
    case 21004: prot = new game.protocol.village.NoticeUpdate(); break;
    case 21005: prot = new game.protocol.village.AccountBind(); break;
    case 21006: prot = new game.protocol.village.BatchUpload(); break;
    case 21008: prot = new app.net.pve.PveStatus(); break;
    case 21009: prot = new game.protocol.village.ItemList(); break;
    case 21010: prot = new game.protocol.village.ChoiceReply(); break;
    case 21011: prot = new game.protocol.village.TaskList(); break;
    case 21012: prot = new game.protocol.village.MessageReply(); break;
    case 22001: prot = new app.net.protocol.detail.ReportReply(); break;
    case 22002: prot = new app.net.protocol.detail.MapReply(); break;
    case 22003: prot = new app.net.protocol.detail.ListReply(); break;
    case 22004: prot = new app.net.protocol.detail.DetailReply2(); break;
    case 22006: prot = new game.core.app.net.data.detail.GuideStatus(); break;
    case 22007: prot = new app.core.game.data.net.protocol.DiamondActivityReply(); break;
    case 22008: prot = new app.core.game.data.net.protocol.DiamondTaskReply(); break;
    case 22009: prot = new app.core.game.data.net.protocol.ActivityIdsReply(); break;
    case 22010: prot = new app.net.protocol.detail.SevenDaysInfo(); break;
    case 22011: prot = new app.net.protocol.detail.RewardRequest(); break;
    case 22012: prot = new app.net.protocol.detail.LoginRewardInfo(); break;
    case 22013: prot = new app.net.protocol.detail.ClaimLoginRewardProtocol(); break;
    case 22014: prot = new app.net.protocol.detail.ExchangeInfo(); break;
    case 22015: prot = new app.net.protocol.detail.ExchangeRequest(); break;
    case 22016: prot = new app.net.protocol.detail.TargetRankData(); break;
    case 22017: prot = new app.net.protocol.detail.DiamondActivityData(); break;
    case 22018: prot = new app.net.protocol.detail.ClaimDiamondProtocol(); break;
    case 22019: prot = new app.net.protocol.detail.InviteConfig(); break;
    case 22020: prot = new app.net.protocol.detail.InviteCodeRequest(); break;
    case 22021: prot = new app.net.protocol.detail.TextReply(); break;
    case 22022: prot = new app.net.protocol.detail.ValueRequest2(); break;
    case 22023: prot = new app.net.protocol.detail.GroupReply(); break;
    case 22024: prot = new app.net.protocol.detail.IdValueRequest(); break;
    case 22025: prot = new app.net.protocol.detail.TextRequest(); break;
    case 22026: prot = new app.net.protocol.detail.TextReply2(); break;
    case 22027: prot = new app.net.protocol.detail.GroupMapReply(); break;
    case 22028: prot = new app.net.protocol.detail.TargetRankProtocol(); break;
    case 22029: prot = new app.net.protocol.detail.CooldownData(); break;
    case 22030: prot = new app.net.protocol.detail.WheelRollResponse(); break;
    case 22031: prot = new app.net.protocol.detail.ActivityList(); break;
    case 23001: prot = new app.net.message.cooldown.CooldownRecordsMessage(); break;
    case 23002: prot = new app.net.message.cooldown.CooldownCountMessage(); break;
    case 23003: prot = new app.net.message.cooldown.CooldownTimeRequest(); break;
    case 23004: prot = new app.net.message.cooldown.CooldownCountRequest(); break;
    case 24001: prot = new app.client.game.data.net.rank.ArmyGroupData(); break;
    case 24002: prot = new app.net.headship.HeadshipInfo(); break;
    case 24004: prot = new app.game.client.data.net.model.CityRankInfo(); break;
    case 24006: prot = new app.game.client.data.net.model.RankResponse(); break;
    case 24007: prot = new app.client.game.data.net.rank.ArmyGroupRankInfo(); break;
    case 24008: prot = new app.game.client.data.net.model.MemberListData(); break;
    case 24009: prot = new app.game.client.data.net.model.TroopRequestData(); break;
    case 24010: prot = new app.game.client.data.net.model.TorvaNorListData(); break;
    case 24011: prot = new app.game.client.data.net.model.ArmyMoveData(); break;
    case 24013: prot = new app.game.client.data.net.model.TroopAssignData(); break;
    case 24015: prot = new app.client.game.data.net.rank.RankPageData(); break;
    case 24016: prot = new app.game.client.data.net.model.RankData(); break;
    case 26001: prot = new app.net.building.BuildingListState(); break;
    case 26002: prot = new app.net.error.ErrorResponse(); break;
    case 26004: prot = new app.net.building.HelpStateData(); break;
    // Each 26005 push appends its events to the entries list of this one cached instance. The list
    // keeps events from earlier pushes until the help list removes them from the front.
    case 26005: prot = new app.game.core.client.net.help.OfficerSelectListener(); break;
    case 26006: prot = new app.net.building.TaskStateData(); break;
    case 26007: prot = new app.game.client.data.net.army.ArmyEventBatch(); break;
    case 26008: prot = new app.game.client.data.net.army.BattleResultBatch(); break;
    case 26009: prot = new app.game.client.net.protocol.online.UnionWarNoticeProtocol(); break;
    case 26010: prot = new app.game.client.data.net.chat.LeftChatMessage(); break;
    case 26011: prot = new app.game.client.data.net.chat.RightChatMessage(); break;
    case 26014: prot = new app.game.client.net.protocol.online.OnlineCheckUrlProtocol(); break;
    // Each 26015 push overwrites codeId, code, remainingTime and image on the cached instance, so
    // only the latest check's values are kept.
    case 26015: prot = new app.game.client.net.protocol.online.CheckCodeCache(); break;
    case 26016: prot = new app.game.client.net.protocol.online.OnlineCheckStartProtocol(); break;
    // Ids without a case leave prot null here and go on to the fallbacks below.
    case 26019: prot = new app.game.client.net.protocol.online.LotteryResetProtocol(); break;
    }
    // Ids missing from the table fall back to network.getCommand, whose result is cached like a
    // table entry.
    if (prot == null) {
      prot = this.network.getCommand(id);
    }
    // Because of the id > 0 test, a zero or negative id with no command returns null and is not
    // cached, so each such lookup repeats the whole search.
    if ((prot == null) && (id > 0)) {
      // sent by number and read by no class: the reply only completes the request
      prot = new Protocol()
      {
        @Override
        public void parseResponse(PacketBuffer packet) {}
      };
      // Set here because this anonymous class has no constructor that assigns protocolId, unlike
      // the table classes shown.
      prot.protocolId = id;
    }
    // A non-null prot here is a table entry, a command from network, or the empty protocol.
    if (prot != null) {
      // Runs only on first creation, since cache hits return at the top. E.g.
      // createProtocol(99999) with no command builds the empty protocol, sets all four fields to
      // 99999 and caches it, and the next call returns that same object.
      prot.messageId = prot.messageCode = prot.requestId = prot.commandId = id;
      this.protocols.put(id, prot);
    }
    return prot;
  }
  
  @Override
  public void onStart(final Connection conn)
  {
    // Posted without checking conn first. The identity check inside run is evaluated on the main
    // thread, so a link replaced between this callback and the runnable running is also ignored.
    this.mainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        // A listener that is null when the runnable runs simply drops the notification.
        if ((conn == GameData.this.connection) && (GameData.this.connectionListener != null)) {
          GameData.this.connectionListener.onStart();
        }
      }
    });
  }
  
  @Override
  public void onEnd(final Connection conn)
  {
    // Stale links return before super.onEnd, so their end never reaches the inherited state of the
    // current session.
    if (conn != this.connection) {
      return;
    }
    // super.onEnd runs on the Connection's calling thread, before the listener hears onStop on the
    // main thread.
    super.onEnd(conn);
    // Posted after super.onEnd has returned, so the inherited handling is done by the time the
    // listener's onStop executes.
    this.mainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        // Unlike onStart, this runnable does not recheck the connection. onStop therefore reaches
        // the listener even if a reconnect happened after the check above.
        if (GameData.this.connectionListener != null) {
          GameData.this.connectionListener.onStop();
        }
      }
    });
  }
  
  @Override
  public void onError(final Connection conn)
  {
    // Same guard as onEnd: only the current link's error is forwarded, first to super and then, on
    // the main thread, to the listener's onError.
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
    // Bytes from any link but the current one are dropped here, before the inherited stream
    // handling sees them, so data from a replaced link never enters the current session's stream.
    if (conn == this.connection) {
      super.onChunk(conn, b, length);
    }
  }
  
  // the names callers use for createProtocol
  
  public Protocol getProtocol(int id)
  {
    // This and each of the instance methods that follow call createProtocol. Each returns the
    // cached object for an id and creates it only if it is absent.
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
    // createMessage, createRequest and newProtocol also return the cached object after the first
    // call; none of them builds a fresh instance.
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
    // A listener plus int ids selects this group of overloads. E.g. CollectWindow's request(this,
    // 15003) sends the cached 15003 object through sendProtocolIds.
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
    // Despite its name, this sends the given ids. The addListener(ConnectionListener) above only
    // stores a listener; the argument types decide which of the two runs.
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
    // Passing Protocol objects instead of ids selects this overload, which sends those objects
    // through sendProtocols.
    return sendProtocols(listener, prots);
  }
  
  public int addOnceListener(ProtocolListener listener, Protocol... prots)
  {
    return sendProtocols(listener, prots);
  }
  
  public int registerListeners(ProtocolListener listener, List<Integer> ids)
  {
    // Takes the ids as a List<Integer> and forwards them to sendProtocolList.
    return sendProtocolList(listener, ids);
  }
  
  // the names callers use for sendIdsInternal and sendRequest
  
  public int send(boolean once, ProtocolListener listener, int... ids)
  {
    // A leading boolean selects this group, which forwards the once flag with the ids to
    // sendIdsInternal.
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
    // Sends whatever ids it is given with the once flag, exactly like the other methods in this
    // group.
    return sendIdsInternal(once, listener, ids);
  }
  
  public int sendWithProgress(boolean once, String hint, ProtocolListener listener, Protocol... prots)
  {
    // The extra String makes this call the inherited sendRequest(boolean, String,
    // ProtocolListener, Protocol...), not the boolean sendRequest declared above.
    return sendRequest(once, hint, listener, prots);
  }
}
