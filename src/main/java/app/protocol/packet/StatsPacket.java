/*
 * Reads twelve ints from the reply into the stat fields and adds nothing to the request.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class StatsPacket extends Protocol {
    public int hp;
    public int mp;
    public int attack;
    public int defense;
    public int agility;
    public int speed;
    public int crit;
    public int dodge;
    public int resist;
    public int armor;
    public int spirit;
    public int luck;

    public StatsPacket() {
        super();
        protocolId = 11039;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // No stateCode check guards these reads, so they run for every reply. The order hp, mp,
        // attack, defense, agility, speed, crit, dodge, resist, armor, spirit, luck must match the
        // wire.
        this.hp = buffer.readInt();
        this.mp = buffer.readInt();
        this.attack = buffer.readInt();
        this.defense = buffer.readInt();
        this.agility = buffer.readInt();
        this.speed = buffer.readInt();
        this.crit = buffer.readInt();
        this.dodge = buffer.readInt();
        this.resist = buffer.readInt();
        this.armor = buffer.readInt();
        this.spirit = buffer.readInt();
        this.luck = buffer.readInt();
    }
}
