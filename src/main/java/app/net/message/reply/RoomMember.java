package app.net.message.reply;

/**
 * One member of a room (8011), as RoomListReply reads it.
 */
public class RoomMember {
	public long id;
	public String name;
	public String title;
	public String guild;
	public String status;
}
