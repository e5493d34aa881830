package app.net;

/**
 * One reward of a reply's reward list: host is its name, label its introduction, port its icon
 * id and timeout its count.
 */
public class ServerConfig2
{
  public int id;
  public String host;
  public String label;
  public int port;
  public int timeout;
}
