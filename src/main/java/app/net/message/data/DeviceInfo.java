/*
 * Response for protocol 5059 that reads a long device id, a model string and a long timestamp in
 * that order, without checking stateCode.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class DeviceInfo extends Protocol {
	public long deviceId;
	public String model;
	public long timestamp;

	public DeviceInfo() {
		this.protocolId = 5059;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
		this.deviceId = buffer.readLong();
		this.model = buffer.readString();
		this.timestamp = buffer.readLong();
	}
}
