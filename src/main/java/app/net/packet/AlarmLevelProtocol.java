/*
 * Protocol 20001 sends only the base request and, when the state code is 1, reads a single level
 * byte from the response.
 */
package app.net.packet;

import app.game.action.Logger;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class AlarmLevelProtocol extends Protocol {

	public byte alarmLevel;

	public AlarmLevelProtocol() {
		protocolId = 20001;
	}

	@Override
	public void parseResponse(PacketBuffer reader) {
		Logger.logDebug("Prot", "doProtocol -------------------------------- " + protocolId);

		// On any other state code nothing is read and alarmLevel keeps its previous value.
		if (stateCode == 1) {

			alarmLevel = reader.readByte();
			Logger.logDebug("Prot", "alarmLevel -------------- " + alarmLevel);
		}

	}

}
