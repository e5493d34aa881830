package app.net.msg;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * 10005: the tabs of the mission list.
 */
public class TaskData extends Protocol {

	public ArrayList<TaskSummary> summaries = new ArrayList<TaskSummary>();

	public TaskData() {
		protocolId = 10005;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
		if (stateCode == 1) {
			summaries.clear();
			int n = buffer.readByte();
			for (int i = 0; i < n; i++) {
				TaskSummary summary = new TaskSummary();
				summary.type = buffer.readByte();
				summary.name = buffer.readString();
				summary.newCount = buffer.readInt();
				summary.tipCount = buffer.readInt();
				summaries.add(summary);
			}
		}
	}

	public ArrayList<TaskSummary> getList() {
		return summaries;
	}

	/**
	 * The tab of the given task type, or null.
	 */
	public TaskSummary getSummary(int type) {
		for (int i = 0; i < summaries.size(); i++) {
			if (summaries.get(i).type == type) {
				return summaries.get(i);
			}
		}
		return null;
	}

	/**
	 * Drops what the last reply held, so that what is shown next comes from a new reply.
	 */
	public void update() {
		summaries.clear();
	}
}
