/*
 * Reads the training queues of the city's factories. A state-1 reply holds an int count of
 * records. Each record is a long id, then an int count of tasks, each task a building id, its time
 * left and its total time. The whole list is built first and then swapped into records, so other
 * states keep the previous queues.
 */
package app.net.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * Training queues of the city's factories (protocol 3005). Each record is one factory building;
 * its first task is the one in training.
 */
public class ArmyQueue extends Protocol {

	public ArrayList<Record> records = new ArrayList<Record>();

	public ArmyQueue() {
		protocolId = 3005;
	}

	public static class Record {
		public long id;
		public ArrayList<Task> tasks = new ArrayList<Task>();
	}

	public static class Task {
		public int buildingId;
		public long remainingTime;
		public long total;
	}

	@Override
	public void parseResponse(PacketBuffer reader) {
		if (stateCode != 1) {
			return;
		}
		int count = reader.readInt();
		ArrayList<Record> list = new ArrayList<Record>();
		for (int i = 0; i < count; i++) {
			Record record = new Record();
			record.id = reader.readLong();
			int n = reader.readInt();
			for (int j = 0; j < n; j++) {
				Task task = new Task();
				task.buildingId = reader.readInt();
				task.remainingTime = reader.readLong();
				task.total = reader.readLong();
				record.tasks.add(task);
			}
			list.add(record);
		}
		records = list;
	}
}
