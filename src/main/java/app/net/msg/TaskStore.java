/*
 * Fetches the tasks of one mission-list tab. buildRequest sends selectedTab. A state-1 reply names
 * its tab, then gives an int count of TaskInfo records, and that list replaces any earlier list
 * stored under the tab in tasksByTab.
 */
package app.net.msg;

import android.util.SparseArray;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * 10001: the tasks of the mission list's tab selectedTab, kept per tab (tasksByTab, keyed by
 * tab index).
 */
public class TaskStore extends Protocol {

	public byte selectedTab;
	public SparseArray<ArrayList<TaskInfo>> tasksByTab = new SparseArray<ArrayList<TaskInfo>>();

	public TaskStore() {
		protocolId = 10001;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
		if (stateCode == 1) {
			int tab = buffer.readByte();
			ArrayList<TaskInfo> tasks = new ArrayList<TaskInfo>();
			int n = buffer.readInt();
			for (int i = 0; i < n; i++) {
				TaskInfo task = new TaskInfo();
				task.read(buffer);
				tasks.add(task);
			}
			// The key is the tab named in the reply, not selectedTab.
			tasksByTab.put(tab, tasks);
		}
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer buffer = super.buildRequest();
		buffer.writeByte(selectedTab);
		return buffer;
	}
}
