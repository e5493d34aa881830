package app.net.message.config;

import app.net2.buffer.PacketBuffer;

/**
 * 野怪
 * Creep entry of the 15001 object list; the type tells creep, special and boss creeps apart
 */
public class CreepObject extends EffectData {

    public CreepObject(PacketBuffer buffer, ObjectType type) {
        super(buffer);
        this.objectType = type;
    }
}
