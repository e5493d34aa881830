package app.net;

/**
 * The logged-in player's own id, from the role login reply (1001).
 */
public class UserSession
{
  public static long playerId;
}
