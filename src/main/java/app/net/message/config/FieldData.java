/*
 * Asks for the armies on one space tile. setPosition stores x and y, and buildRequest appends them
 * as two ints. parseResponse then reads the city id, a state byte and armyCount member entries via
 * readBasic.
 */
package app.net.message.config;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

/**
 * 空地驻军
 * Armies stationed on a space tile (protocol 15011), asked for by the tile position
 */
public class FieldData extends Protocol {

    public int tileX;
    public int tileY;
    public int cityId;
    public byte state;
    public int armyCount;
    public ArrayList<MemberInfo> members = new ArrayList<>();

    public FieldData() {
        super();
        this.protocolId = 15011;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // On a failed reply every field keeps its earlier value, including members.
        if (stateCode != 1) {
            return;
        }
        this.cityId = buffer.readInt();
        this.state = buffer.readByte();
        this.armyCount = buffer.readInt();
        // Built in a local list and assigned only after all entries are read. members therefore
        // holds either the old list or the complete new one.
        ArrayList<MemberInfo> list = new ArrayList<>();
        for (int i = 0; i < armyCount; i++) {
            MemberInfo member = new MemberInfo();
            member.readBasic(buffer);
            list.add(member);
        }
        this.members = list;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(tileX);
        buffer.writeInt(tileY);
        return buffer;
    }

    /**
     * Call before the request is built; otherwise the last position set, or 0,0 at first, is sent.
     */
    public void setPosition(int x, int y) {
        this.tileX = x;
        this.tileY = y;
    }
}
