/*
 * Holder for one item record. readFrom consumes the fields in wire order string, int, long, int,
 * long, byte, long, which differs from the declaration order.
 */
package app.net.message.data;

import app.net2.buffer.PacketBuffer;

public class ItemData {
	public String name;
	public int level;
	public long price;
	public int id;
	public long expireTime;
	public byte quantity;
	public long tag;

	public void readFrom(PacketBuffer buf) {
		this.name = buf.readString();
		this.level = buf.readInt();
		this.price = buf.readLong();
		this.id = buf.readInt();
		this.expireTime = buf.readLong();
		this.quantity = buf.readByte();
		this.tag = buf.readLong();
	}
}
