/*
 * Reads a state 1 reply as an int count followed by that many TaskInfo entries, put into a new
 * list. Any other state keeps the previous tasks. The request adds nothing to the base body.
 */
package app.net.message.task;

import app.net.Protocol;
import app.net.msg.TaskInfo;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * 10006: the tasks the main scene guides the player through.
 */
public class TaskMessage extends Protocol {

	public ArrayList<TaskInfo> tasks = new ArrayList<TaskInfo>();

	public TaskMessage() {
		protocolId = 10006;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
		if (stateCode == 1) {
			tasks = new ArrayList<TaskInfo>();
			int n = buffer.readInt();
			for (int i = 0; i < n; i++) {
				TaskInfo task = new TaskInfo();
				task.read(buffer);
				tasks.add(task);
			}
		}
	}
}
