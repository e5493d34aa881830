package app.net.packet;

import app.battle.model2.SizePair;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Dismisses troops (protocol 3002): the pair holds the count (width) and the unit type (height).
 */
public class ArmyStartRequest extends Protocol {

	public SizePair armyInfo = new SizePair(0, 0);

	public ArmyStartRequest() {
		protocolId = 3002;
	}

	@Override
	public void parseResponse(PacketBuffer reader) {
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer writer = super.buildRequest();
		writer.writeInt(armyInfo.height);
		writer.writeInt(armyInfo.width);
		return writer;
	}

	public void setArmyInfo(SizePair armyInfo) {
		this.armyInfo = armyInfo;
	}
}
