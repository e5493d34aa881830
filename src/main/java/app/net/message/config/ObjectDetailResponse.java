/*
 * Requests the detail of one map object (protocol 15002) using the two ints set with setPosition.
 * It decodes the reply into the MapTile subclass that matches the object's type. The type is read
 * as an ObjectType ordinal, and each subclass constructor consumes the rest of the record. The
 * request values are then copied onto the detail through its own setPosition.
 */
package app.net.message.config;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import app.game.action.Logger;

/**
 * 对象详情响应协议
 * Response for getting map object detail
 */
public class ObjectDetailResponse extends Protocol {

    public int sequence;
    public int flags;
    public MapTile detail;

    public ObjectDetailResponse() {
        super();
        this.protocolId = 15002;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode != 1) {
            return;
        }

        // Ordinal lookup: 0 gives SPACE and 5 gives FIELDD, while an index past the end of the
        // enum throws.
        ObjectType type = ObjectType.values()[buffer.readInt()];
        Logger.logDebug("Prot15002", "type = " + type.toString());

        switch (type) {
            case SPACE:
                detail = new SpaceDetail(buffer);
                break;
            case FIELDD:
                detail = new FieldDetail(buffer);
                break;
            case PLAYER:
                detail = new PlayerDetail(buffer);
                break;
            case CAPITIAL:
                detail = new CapitalDetail(buffer);
                break;
            case CREEP:
            case SPCREEP:
            case TSPCREEP:
                detail = new CreepDetail(buffer, type);
                break;
            case STRONGHOLD:
                detail = new StrongholdDetail(buffer);
                break;
        }

        // Types with no case leave detail unassigned, and this guard skips them.
        if (detail != null) {
            detail.setPosition(sequence, flags);
            Logger.logDebug("Prot15002", "command = " + detail.command);
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(sequence);
        buffer.writeInt(flags);
        return buffer;
    }

    public void setPosition(int sequence, int flags) {
        this.sequence = sequence;
        this.flags = flags;
    }
}
