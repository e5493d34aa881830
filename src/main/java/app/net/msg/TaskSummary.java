package app.net.msg;

/**
 * One tab of the mission list: its task type and name, how many tasks are new (newCount) and
 * how many can be claimed (tipCount).
 */
public class TaskSummary {
	public int type;
	public String name;
	public int newCount;
	public int tipCount;
}
