package app.game.client.data.net.feedback;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * Reply 9006: the feedback form's title and the kinds of feedback to pick from.
 */
public class FeedbackInfo extends Protocol {
	public String title;
	public int optionCount;
	public ArrayList<String> options = new ArrayList<String>();

	public FeedbackInfo() {
		this.protocolId = 9006;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
		title = buffer.readString();
		optionCount = buffer.readInt();
		options = new ArrayList<String>(optionCount);
		for (int i = 0; i < optionCount; i++) {
			options.add(buffer.readString());
		}
	}
}
