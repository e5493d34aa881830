package app.net.request;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Request 2015: sets the storehouse's four protected shares, in the order setOrder takes them.
 */
public class OrderRequest extends Protocol {
	public byte[] shares = new byte[4];

	public OrderRequest() {
		this.protocolId = 2015;
	}

	public void setOrder(byte first, byte second, byte third, byte fourth) {
		shares = new byte[] {first, second, third, fourth};
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer pb = super.buildRequest();
		for (byte share : shares) {
			pb.writeByte(share);
		}
		return pb;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
	}
}
