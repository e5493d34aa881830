/*
 * Decodes a stronghold in the map-object list after the MapObject base fields. It derives state
 * the same way as StrongholdDetail, but from a shorter record with no protect time, command or
 * state code.
 */
package app.net.message.config;

import app.game.hud.CountdownView;
import app.net2.buffer.PacketBuffer;

/**
 * 要塞信息
 * Stronghold information structure
 */
public class StrongholdObject extends MapObject {

    public String name;
    public int flags;
    public String ownerName;
    public int ownerLevel;
    public long startTime;
    public long endTime;
    public int level;
    public long remainingBuild;
    public long remainingOccupy;
    public byte state;

    public StrongholdObject(PacketBuffer buffer) {
        super(buffer);
        this.objectType = ObjectType.STRONGHOLD;

        this.name = buffer.readString();
        this.flags = buffer.readInt();

        if (flags > 0) {
            this.ownerName = buffer.readString();
            this.ownerLevel = buffer.readInt();
        }

        this.startTime = buffer.readLong();
        this.endTime = buffer.readLong();
        this.level = buffer.readInt();

        // An endTime of 0 means no end is set. For example, start 8000 with server time 6000 gives
        // state 0 and remainingBuild 2000.
        if (endTime == 0L) {
            if (CountdownView.getServerTime() < startTime) {
                this.state = 0;
                this.remainingBuild = startTime - CountdownView.getServerTime();
            } else {
                this.state = 1;
            }
        } else if (CountdownView.getServerTime() < endTime) {
            this.state = 2;
            this.remainingOccupy = endTime - CountdownView.getServerTime();
        } else {
            this.state = 3;
        }
    }
}
