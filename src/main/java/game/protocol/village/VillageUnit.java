/*
 * Reads seven ints into a combat unit record in a fixed order: attack, defense, hp, speed, range,
 * count, cost. Swapping any two reads misplaces every later stat.
 */
package game.protocol.village;

import app.net2.buffer.PacketBuffer;

/**
 * 村庄兵单位 (7 ints)
 */
public class VillageUnit {
    public int attack;
    public int defense;
    public int hp;
    public int speed;
    public int range;
    public int count;
    public int cost;

    public VillageUnit(PacketBuffer b) {
        this.attack  = b.readInt();
        this.defense = b.readInt();
        this.hp      = b.readInt();
        this.speed   = b.readInt();
        this.range   = b.readInt();
        this.count   = b.readInt();
        this.cost    = b.readInt();
    }
}
