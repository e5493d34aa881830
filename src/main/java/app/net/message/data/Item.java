/*
 * Plain holder for one entry decoded by StatusReport.parseResponse.
 */
package app.net.message.data;

public class Item {
	public int id;
	public String name;
	public String label;
	public int kind;
	public int count;
}
