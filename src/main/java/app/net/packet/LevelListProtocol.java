/*
 * Protocol 20005 sends only the base request and, on success, reads a count followed by that many
 * int levels, logging each one.
 */
package app.net.packet;

import app.game.action.Logger;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

public class LevelListProtocol extends Protocol {

	public int count;
	public ArrayList<Integer> levels;

	public LevelListProtocol() {
		protocolId = 20005;
	}

	@Override
	public void parseResponse(PacketBuffer reader) {
		Logger.logDebug("Prot20005", "doProtocol -------------------------------- " + protocolId);

		if (stateCode == 1) {

			count = reader.readInt();
			Logger.logDebug("Prot20005", "Prot20005 收到 " + count + " 条情报");
			// A new list is created on each success, replacing the previous one; it is null before
			// the first success.
			levels = new ArrayList<Integer>(count);
			// A count of 0 gives an empty list.
			for (int i = 0; i < count; i++) {
				int level = reader.readInt();
				Logger.logDebug("Prot20005", "Prot20005 第 " + i + " 条情报的level是 " + level);
				levels.add(Integer.valueOf(level));
			}
		}
	}

}
