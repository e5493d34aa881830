/*
 * Protocol 20003 sends a mode int followed by either one time or a list of times. Its reply
 * handler only resets mode to 1 and logs.
 */
package app.net.packet;

import app.game.action.Logger;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.List;

public class SubscribeProtocol extends Protocol {

	public long time;

	public List<Long> timeList;

	public int mode;

	public SubscribeProtocol() {
		mode = 1;
		protocolId = 20003;
	}

	@Override
	public void parseResponse(PacketBuffer reader) {
		// Resets so the next request uses the single-time form unless setTimes runs again.
		mode = 1;
		Logger.logDebug("Prot", "doProtocol -------------------------------- " + protocolId);

	}

	/**
	 * With flag 1 and a list, the first element becomes time. With flag 3 and three times,
	 * buildRequest writes int 3 and then three longs.
	 */
	public void setTimes(int flag, List<Long> timeList) {
		this.mode = flag;
		this.timeList = timeList;

		if (mode == 1 && timeList != null) {
			this.time = timeList.get(0);
		}
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer writer = super.buildRequest();

		writer.writeInt(mode);

		// A mode of 1 or less writes the single time field; only larger modes walk the list.
		if (mode > 1) {
			for (Long time : timeList) {
				writer.writeLong(time);
			}
		}
		else {
			writer.writeLong(time);
		}

		return writer;
	}

}
