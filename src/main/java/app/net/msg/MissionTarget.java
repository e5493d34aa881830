package app.net.msg;

/**
 * One target of a task; status 0 not reached, 1 reached.
 */
public class MissionTarget {
	public String name;
	public byte status;
}
