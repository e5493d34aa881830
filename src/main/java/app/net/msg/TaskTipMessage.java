package app.net.msg;

import app.net2.buffer.PacketBuffer;

/**
 * 10008: the task tip of the main scene's task bar; taskId -1 when there is none. showButton 1
 * shows its claim button.
 */
public class TaskTipMessage extends TaskData {

	public int taskId = -1;
	public String text;
	public byte showButton;

	public TaskTipMessage() {
		protocolId = 10008;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
		if (stateCode == 1) {
			taskId = buffer.readInt();
			text = buffer.readString();
			showButton = buffer.readByte();
		}
	}

	public void reset() {
		taskId = -1;
		text = null;
		showButton = 0;
	}

	@Override
	public void update() {
		reset();
	}
}
