/*
 * Plain holder of an item's id, name, kind and value, with no parsing.
 */
package app.net.message.data;

public class ItemRecord {
	public int id;
	public String name;
	public byte kind;
	public long value;
}
