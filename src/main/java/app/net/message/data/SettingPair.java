/*
 * Request for protocol 5060 whose body is first and second as ints, followed by textA and textB as
 * strings, in that order. setValues assigns all four at once; responses are ignored.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class SettingPair extends Protocol {
	public int first;
	public int second;
	public String textA;
	public String textB;

	public SettingPair() {
		this.protocolId = 5060;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer buffer = super.buildRequest();
		buffer.writeInt(this.first);
		buffer.writeInt(this.second);
		buffer.writeString(this.textA);
		buffer.writeString(this.textB);
		return buffer;
	}

	public void setValues(int first, int second, String textA, String textB) {
		this.first = first;
		this.second = second;
		this.textA = textA;
		this.textB = textB;
	}
}
