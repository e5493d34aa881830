package app.order;

/**
 * The storehouse protection order: the share (0..100) of each resource to protect.
 */
public class OrderData {
	public byte lsPercent;
	public byte syPercent;
	public byte gtPercent;
	public byte xkPercent;
}
