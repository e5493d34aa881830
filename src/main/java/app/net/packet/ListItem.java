/*
 * Holds one title and count pair from the list body of an event detail.
 */
package app.net.packet;

public class ListItem {
	public String title;
	public int count;

	public String getTitle() {
		return title;
	}

	public int getCount() {
		return count;
	}
}
