package app.net.msg;

import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * One task (mission list 10001, main-scene tasks 10006): status 0 open, 1 done; claimable 1 when
 * its reward can be claimed (autoClaimable 1: claimed without asking); read 0 marks it new.
 */
public class TaskInfo {

	public int id;
	public String name;
	public String description;
	public byte status;
	public byte claimable;
	public byte autoClaimable;
	public byte read;
	public ArrayList<MissionTarget> targets = new ArrayList<MissionTarget>();
	public ArrayList<RewardItem> rewards = new ArrayList<RewardItem>();

	public void read(PacketBuffer buffer) {
		id = buffer.readInt();
		name = buffer.readString();
		description = buffer.readString();
		status = buffer.readByte();
		claimable = buffer.readByte();
		autoClaimable = buffer.readByte();
		read = buffer.readByte();
		int n = buffer.readByte();
		for (int i = 0; i < n; i++) {
			MissionTarget target = new MissionTarget();
			target.name = buffer.readString();
			target.status = buffer.readByte();
			targets.add(target);
		}
		n = buffer.readByte();
		for (int i = 0; i < n; i++) {
			RewardItem reward = new RewardItem();
			reward.read(buffer);
			rewards.add(reward);
		}
	}
}
