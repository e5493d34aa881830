package app.net.message.task;

import android.util.SparseArray;

import app.net.msg.TaskInfo;
import app.net.msg.TaskStore;

import java.util.ArrayList;

/**
 * 10001 as the tutorial reads it: queues is tasksByTab, reset picks the tab to ask for.
 */
public class TaskGroupMessage extends TaskStore {

	public SparseArray<ArrayList<TaskInfo>> queues = tasksByTab;

	public void reset(byte tab) {
		selectedTab = tab;
	}
}
