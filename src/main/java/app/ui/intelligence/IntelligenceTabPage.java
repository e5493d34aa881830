/*
 * A tab window with a single BattleReportPage tab that listens to the TaskManager instance; each
 * tick and each refresh goes to onRefresh.
 */
package app.ui.intelligence;

import app.task.manager.TaskListener;
import app.task.manager.TaskManager;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victorylib.R;

public class IntelligenceTabPage extends TabWindow2 implements TaskListener {
	public final TaskManager intelManager;
	
	public IntelligenceTabPage() {
		super(null);
		setTitleRes(R.string.S380);
		addTitleItem();
		
		intelManager = TaskManager.getInstance();
		intelManager.addListener(this);
	}
	
	@Override
	public void tick() {
		onRefresh();
	}
	
	public void addTitleItem() {
		addPage(new BattleReportPage(R.string.S10113));
	}
	
	@Override
	public void onHide() {
		intelManager.removeListener(this);
		super.onHide();
	}
	
	@Override
	public void onRemove() {
		super.onRemove();
		// Clears the manager's tasks after the base removal; hiding only unregisters the listener.
		intelManager.clearTasks();
	}
	
	@Override
	public void refresh() {
		tick();
	}
}
