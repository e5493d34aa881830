/*
 * Task window that adds one TaskListFragment tab for each TaskSummary in TaskData (10005),
 * skipping type 4, and reports the open tab's type as its state.
 */
package app.mission.ui;

import app.net.GameData;
import app.net.msg.TaskData;
import app.net.msg.TaskSummary;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victorylib.R;

import java.util.List;

public class TaskListPage extends TabWindow2 {

	public TaskListPage() {
		super(null);
		setTitleRes(R.string.S09998);
		
		loadTasks();
	}
	
	public final void loadTasks() {
		final List<TaskSummary> taskList = getTaskList();
		// 类型为4的任务不显示页签
		final int tabNumber = taskList.size();
		for (int i = 0; i < tabNumber; i++) {
			final TaskSummary task = taskList.get(i);
			if(task.type != 4){
				addPage(new TaskListFragment(task));
			}
		}
	}
	
	public byte getState(){
		// Casts the current page, so it assumes every page is a TaskListFragment. The detail page
		// and the fragments use the result to set TaskStore.selectedTab.
		return ((TaskListFragment)getCurrentPage()).getStateValue();
	}
	
	public final List<TaskSummary> getTaskList() {
        return ((TaskData)GameData.getInstance().getProtocol(10005)).getList();
	}

}
