/*
 * Request for protocol 5061 carrying two ints. setValues fills both, and buildRequest appends
 * first then second after the buffer from super.buildRequest(); responses are ignored.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class IntPair extends Protocol {
	public int first;
	public int second;

	public IntPair() {
		this.protocolId = 5061;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer buffer = super.buildRequest();
		buffer.writeInt(this.first);
		buffer.writeInt(this.second);
		return buffer;
	}

	public void setValues(int first, int second) {
		this.first = first;
		this.second = second;
	}
}
