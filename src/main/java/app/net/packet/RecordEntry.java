package app.net.packet;

/**
 * One record of the 20008 and 20010 lists, filled by their parsers in this order: timestamp,
 * status, six strings, code. kind says which list it came from.
 */
public class RecordEntry {

	public int kind;
	public long timestamp;
	public byte status;
	public String name;
	public String title;
	public String content;
	public String source;
	public String target;
	public String extra;
	public int code;

	/**
	 * The record's type: the status byte.
	 */
	public byte getType() {
		return status;
	}

	/**
	 * The record's id: the long it starts with.
	 */
	public long getId() {
		return timestamp;
	}

	/**
	 * The record's time text, as the server wrote it.
	 */
	public String getText() {
		return content;
	}
}
