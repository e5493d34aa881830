package app.net;

import android.util.SparseIntArray;

/**
 * Process-wide session and server settings, held in static fields.
 */
public class ServerConfig
{
  public static String serverHost;
  public static int serverPort;
  public static int gameServerId;
  /**
   * The name of the game server in use (gameServerId is its id).
   */
  public static String gameServerName;
  public static String nickname;
  public static String avatar;
  public static String version;
  public static String deviceId;
  public static String gameHost;
  public static byte platform;
  public static String channel;
  public static long expireTime;
  public static long lastLoginTime;
  public static boolean online;
  public static boolean debugMode;
  public static int gamePort;
  public static int level;
  public static byte state;
  public static long playerId;
  public static boolean paused;
  /**
   * The id of the city the player is in.
   */
  public static long cityId;
  /**
   * The player's race, sent with each research request.
   */
  public static int raceId;
  /**
   * Base URL for image downloads; ImageLoader appends a separator and the relative image path.
   */
  public static String resourceUrl;
  public static String language;
  public static SparseIntArray itemCounts;
  
  public static long getCityId()
  {
    return cityId;
  }
  
  static
  {
    serverHost = "gateway.example";
    serverPort = 8082;
    itemCounts = new SparseIntArray();
  }
}
