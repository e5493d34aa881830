/*
 * Builds a creep's 15002 detail from the buffer. The CreepInfo constructor reads its part first,
 * then this constructor reads the detail fields, a buff list and a trailing command value.
 */
package app.net.message.config;

import app.core.game.image.net.message.CreepInfo;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

/**
 * 野怪详情
 * Creep detail of protocol 15002
 */
public class CreepDetail extends CreepInfo {

    /**
     * The caller's type is stored as objectType, so one class serves each creep kind.
     */
    public CreepDetail(PacketBuffer buffer, ObjectType type) {
        super(buffer);
        this.objectType = type;

        this.creepId = buffer.readInt();
        this.name = buffer.readString();
        this.level = buffer.readInt();
        this.imageKey = buffer.readString();
        this.posX = buffer.readInt();
        this.posY = buffer.readInt();
        this.state = buffer.readByte();
        this.remainingTime = buffer.readLong();
        this.power = buffer.readInt();
        this.maxPower = buffer.readInt();
        this.description = buffer.readString();

        // buffCount from the packet sets how many NoticeInfo entries are read, and 0 gives an
        // empty list. command is read only after all of them.
        this.buffCount = buffer.readInt();
        this.buffs = new ArrayList<>();
        for (int i = 0; i < buffCount; i++) {
            NoticeInfo buff = new NoticeInfo();
            buff.readFrom(buffer);
            buffs.add(buff);
        }

        this.command = buffer.readInt();
    }
}
