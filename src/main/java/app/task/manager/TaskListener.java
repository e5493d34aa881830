/*
 * Callbacks from TaskManager: refresh after a config reload, tick on timer updates.
 */
package app.task.manager;

public interface TaskListener {

	public void refresh();
	public void tick();
}
