package app.net.packet.map;

// 三个 int 值: x, y, z
public class PointData
{
  public int x; 
  public int y; 
  public int z; 
  
}
