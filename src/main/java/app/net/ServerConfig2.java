package app.net;

/**
 * One reward of a reply's reward list.
 */
public class ServerConfig2
{
  public int id;
  public String name;
  public String intro;
  public int iconId;
  public int count;
}
