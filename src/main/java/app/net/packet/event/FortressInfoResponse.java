/*
 * Looks up one fortress of the legion capital. setTarget stores the column and kind, which
 * buildRequest writes as two ints. parseResponse reads a status byte, and only when it is non-zero
 * goes on to read the fortress's name, position, legion, leader, area, defence and badge and head
 * ids.
 */
package app.net.packet.event;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 14030: the fortress of kind in column x of the legion capital. Status 0 means there is none to
 * show; otherwise the fortress's position, owner legion, area and defence follow.
 */
public class FortressInfoResponse extends Protocol {
    public int column;
    public int kind;
    public byte status;
    public String fortressName;
    public int x;
    public int y;
    public String legionName;
    public String leaderName;
    public int areaType;
    public int defense;
    public int maxDefense;
    public int badgeId;
    public int headId;

    public FortressInfoResponse() {
        this.protocolId = 14030;
    }

    public void setTarget(int column, int kind) {
        this.column = column;
        this.kind = kind;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(column);
        buffer.writeInt(kind);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // Any state other than 1 leaves even status unchanged.
        if (stateCode == 1) {
            status = buffer.readByte();
            // With status 0 the remaining fields are not read and keep whatever an earlier reply
            // left, so callers should check status before using them.
            if (status != 0) {
                fortressName = buffer.readString();
                x = buffer.readInt();
                y = buffer.readInt();
                legionName = buffer.readString();
                leaderName = buffer.readString();
                areaType = buffer.readInt();
                defense = buffer.readInt();
                maxDefense = buffer.readInt();
                badgeId = buffer.readInt();
                headId = buffer.readInt();
            }
        }
    }
}
