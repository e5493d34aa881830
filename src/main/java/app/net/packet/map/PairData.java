/*
 * Reads an int id followed by two strings into label and detail, in that fixed order.
 */
package app.net.packet.map;

import app.net2.buffer.PacketBuffer;

public class PairData
{
  public int id;
  public String label;
  public String detail;

  public void decode(PacketBuffer buffer)
  {
    this.id = buffer.readInt();
    this.label = buffer.readString();
    this.detail = buffer.readString();
  }
}
