/*
 * Decodes a stronghold detail record after the MapTile base fields. It derives status by comparing
 * the start and end times against CountdownView server time.
 */
package app.net.message.config;

import app.game.hud.CountdownView;
import app.net2.buffer.PacketBuffer;

/**
 * 要塞详情
 * Stronghold detail structure
 */
public class StrongholdDetail extends MapTile {

    public String name;
    public int flags;
    public String ownerName;
    public int ownerLevel;
    public long protectTime;
    public long startTime;
    public long endTime;
    public int level;
    public int stateCode;
    public long remainingBuild;
    public long remainingOccupy;
    public byte status;

    public StrongholdDetail(PacketBuffer buffer) {
        super(buffer);
        this.objectType = ObjectType.STRONGHOLD;

        this.name = buffer.readString();
        this.flags = buffer.readInt();

        // Owner name, owner level and protect time follow only when flags is positive.
        if (flags > 0) {
            this.ownerName = buffer.readString();
            this.ownerLevel = buffer.readInt();
            this.protectTime = buffer.readLong();
        }

        this.startTime = buffer.readLong();
        this.endTime = buffer.readLong();
        this.level = buffer.readInt();
        this.command = buffer.readInt();
        this.stateCode = buffer.readInt();

        // Status 0 means before start, with remainingBuild set to start minus now. Status 1 means
        // started with no end set, 2 means before the end with remainingOccupy set to end minus
        // now, and 3 means past the end. For example, end 5000 and now 3000 give status 2 and
        // remainingOccupy 2000.
        if (endTime == 0L) {
            if (CountdownView.getServerTime() < startTime) {
                this.status = 0;
                this.remainingBuild = startTime - CountdownView.getServerTime();
            } else {
                this.status = 1;
            }
        } else if (CountdownView.getServerTime() < endTime) {
            this.status = 2;
            this.remainingOccupy = endTime - CountdownView.getServerTime();
        } else {
            this.status = 3;
        }
    }
}
