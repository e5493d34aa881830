/*
 * Sends the filled-in feedback form. The caller sets the public fields before sending, and
 * buildRequest writes them after the common header.
 */
package app.game.client.data.net.feedback;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Request 9007: sends the filled-in feedback form with the device's details.
 */
public class FeedbackRequest extends Protocol {
	public String title;
	public String option;
	public String content;
	public String contact;
	public int level;
	public int server;
	public String language;
	public String deviceModel;
	public String sdkVersion;
	public String deviceId;
	public String resolution;
	public String networkInfo;

	public FeedbackRequest() {
		this.protocolId = 9007;
	}

	@Override
	public PacketBuffer buildRequest() {
		// The server reads this body by position: ten strings and two ints in exactly this order.
		// Moving or inserting a field shifts the meaning of every field after it.
		PacketBuffer pb = super.buildRequest();
		pb.writeString(title);
		pb.writeString(option);
		pb.writeString(content);
		pb.writeString(contact);
		pb.writeInt(level);
		pb.writeInt(server);
		pb.writeString(language);
		pb.writeString(deviceModel);
		pb.writeString(sdkVersion);
		pb.writeString(deviceId);
		pb.writeString(resolution);
		pb.writeString(networkInfo);
		return pb;
	}

	/**
	 * Nothing is read from the reply body.
	 */
	@Override
	public void parseResponse(PacketBuffer buffer) {
	}
}
