/*
 * Writes a city's defence set-up: the city id as a long, the mode as a byte, then the point count
 * and each point's x, y and z as ints. deploy stores the caller's list itself, so changes made to
 * it before buildRequest reach the request. An empty list writes a count of 0 and no points, and
 * the reply body is not read.
 */
package app.net.army;

import app.net.Protocol;
import app.net.packet.map.PointData;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves a city's defence (protocol 2012): mode 1 anti-plunder, 0 anti-conquest; each point is
 * x = unit type, y = count, z = stance.
 */
public class DeployRequest extends Protocol {

	public long cityId;
	public int mode;
	public List<PointData> armies = new ArrayList<PointData>();

	public DeployRequest() {
		protocolId = 2012;
	}

	@Override
	public void parseResponse(PacketBuffer reader) {
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer writer = super.buildRequest();
		writer.writeLong(cityId);
		writer.writeByte(mode);
		writer.writeInt(armies.size());
		for (int i = 0; i < armies.size(); i++) {
			writer.writeInt(armies.get(i).x);
			writer.writeInt(armies.get(i).y);
			writer.writeInt(armies.get(i).z);
		}
		return writer;
	}

	public void deploy(long cityId, int mode, List<PointData> armies) {
		this.cityId = cityId;
		this.mode = mode;
		this.armies = armies;
	}
}
