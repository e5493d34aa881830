/*
 * Holds one parsed event detail in which kind decides which body is filled: summary, detail, or
 * level with items. DetailProtocol fills title, message, kind and total for every kind.
 */
package app.net.packet;

import java.util.List;

public class EventDetail {

	public byte kind;
	public int total;

	public DetailSummary summary;

	/**
	 * For list kinds this doubles as the number of entries in items.
	 */
	public int level;
	public List<ListItem> items;

	public LabeledValue detail;

	public String title;
	public String message;

	public byte getKind() {
		return kind;
	}

	public int getTotal() {
		return total;
	}

	public DetailSummary getSummary() {
		return summary;
	}

	public int getLevel() {
		return level;
	}

	public List<ListItem> getItems() {
		return items;
	}

	public LabeledValue getDetail() {
		return detail;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}
}
