/*
 * Sends a map id and a time after the base request. When stateCode is 1 the reply supplies
 * mapName; otherwise mapName is left unchanged.
 */
package app.net.message.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class MapReply extends Protocol {
	public int mapId;
	public long time;
	public String mapName;

	public MapReply() {
		protocolId = 8013;
	}

	@Override
	public void parseResponse(PacketBuffer packetSTC) {
		if (stateCode == 1) {
			mapName = packetSTC.readString();
		}
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer packetCTS = super.buildRequest();
		packetCTS.writeInt(mapId);
		packetCTS.writeLong(time);
		return packetCTS;
	}
}
