/*
 * Shared record for building, army and list entries, filled in place from a PacketBuffer. The two
 * decoders differ only in the trailing flag byte, so each caller must pick the one that matches
 * its reply layout.
 */
package app.net.packet.map;

import app.net.ProtocolRegistry;
import app.net2.buffer.PacketBuffer;

public class BuildingItem
{
  public long id;
  public int type;
  public int level;
  public int status;
  public long duration;
  public long startTime;
  public long endTime;
  public int x;
  public byte flag;
  public String name;

    public void decode(PacketBuffer b) {
    id = b.readLong();
    type = b.readInt();
    // The third field on the wire is stored in x, ahead of level.
    x = b.readInt();
    level = b.readInt();
    status = b.readInt();
    duration = b.readLong();
    startTime = b.readLong();
    endTime = b.readLong();
    // name is looked up locally from type, not read from the buffer.
    name = ProtocolRegistry.getUnitName(type);
  }
  // 与 decode 相同, 另读取末尾的 byte flag
  public void decodeWithFlag(PacketBuffer b) {
    id = b.readLong();
    type = b.readInt();
    x = b.readInt();
    level = b.readInt();
    status = b.readInt();
    duration = b.readLong();
    startTime = b.readLong();
    endTime = b.readLong();
    flag = b.readByte();
    name = ProtocolRegistry.getUnitName(type);
  }
}
