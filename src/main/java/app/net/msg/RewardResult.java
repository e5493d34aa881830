/*
 * Claims a task's reward. request stores taskId, buildRequest appends it to the base request, and
 * a state-1 reply replaces rewards with the items the server granted.
 */
package app.net.msg;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * 10003: claims the reward of task taskId; rewards are what it gave.
 */
public class RewardResult extends Protocol {

	public int taskId;
	public ArrayList<RewardItem> rewards = new ArrayList<RewardItem>();

	public RewardResult() {
		protocolId = 10003;
	}

	public void request(int taskId) {
		this.taskId = taskId;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
		if (stateCode == 1) {
			rewards = new ArrayList<RewardItem>();
			// The count is a single signed byte, so zero or a negative value leaves rewards empty.
			int n = buffer.readByte();
			for (int i = 0; i < n; i++) {
				RewardItem reward = new RewardItem();
				reward.read(buffer);
				rewards.add(reward);
			}
		}
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer buffer = super.buildRequest();
		buffer.writeInt(taskId);
		return buffer;
	}
}
