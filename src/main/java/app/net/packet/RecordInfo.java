/*
 * Holds one record of the type 1 list in the status reply, filled field by field by
 * StatusProtocol. extra is read only when the version byte is 50 or more; otherwise it stays null.
 */
package app.net.packet;

public class RecordInfo {

	/**
	 * StatusProtocol sets this to 1 for each record it parses.
	 */
	public byte kind;

	public long timestamp;
	public byte status;
	public byte priority;
	public byte flag;
	public String name;
	public String description;
	public int startValue;
	public int endValue;
	public byte version;
	public String extra;
	public int code;
	public int itemCount;
	public long startTime;
	public long endTime;
	public long updateTime;
	public byte enabled;

	public long getTimestamp() {
		return timestamp;
	}

	public byte getPriority() {
		return priority;
	}

	public byte getFlag() {
		return flag;
	}

	public String getExtra() {
		return extra;
	}

	public int getCode() {
		return code;
	}

	public int getItemCount() {
		return itemCount;
	}

	public long getEndTime() {
		return endTime;
	}

	/**
	 * The only setter here; the other fields are written directly.
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public byte getEnabled() {
		return enabled;
	}
}
