package app.net.message.reply;

/**
 * One item of the 8012 list, read in this field order.
 */
public class ItemSlot {

	public int id;
	public int level;
	public int count;
	public String name;
	public int quantity;
	public int price;
	public String title;
	public int flag;
}
