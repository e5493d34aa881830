/*
 * Plain holder for a room's descriptive fields and its list of BuildingSlot members. Nothing shown
 * reads or writes it on the wire.
 */
package app.net.message.data;

import java.util.ArrayList;

public class RoomData {
	public int id;
	public String name;
	public String text;
	public String label;
	public int type;
	public int level;
	public int depth;
	public int size;
	public String tag;
	public int count;
	public ArrayList<BuildingSlot> members = new ArrayList<BuildingSlot>();
	public int score;
	public long time;
	public int rank;

	public static class BuildingSlot {
		public int id;
		public String name;
		public int level;
	}
}
