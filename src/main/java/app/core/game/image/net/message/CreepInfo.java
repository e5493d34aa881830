package app.core.game.image.net.message;

import app.net.message.config.NoticeInfo;
import app.net2.buffer.PacketBuffer;
import app.war.client.net.protocol.config.CreepTile;
import java.util.ArrayList;

/**
 * Creep tile detail as the creep dialog shows it: power, rally countdown and buffs.
 */
public class CreepInfo extends CreepTile {

    public String name;
    public int level;
    public String imageKey;
    public int posX;
    public int posY;
    public byte state;
    public long remainingTime;
    public int power;
    public int maxPower;
    public String description;
    public int buffCount;
    public ArrayList<NoticeInfo> buffs;

    public CreepInfo(PacketBuffer buffer) {
        super(buffer);
    }
}
