/*
 * Countdown state for one group member, loaded from a GroupMember and lowered by one second per
 * tick until it stops at zero.
 */
package app.battle.model2;

import app.game.hud.CountdownView;
import app.net.message.reply.GroupMember;

public class ChannelTimer {
    public boolean active = false;
    public long remainingMillis = 0;
    public int index = 0;
    public String label = "";

    /**
     * Example: 1500 ms becomes 500 after one tick, then -500 after the next, which is clamped to 0
     * and ends the timer.
     */
    public void tick() {
        if (active) {
            remainingMillis -= 1000;
            if (remainingMillis <= 0) {
                active = false;
                remainingMillis = 0;
            }
        }
    }

    public long getEndTime() {
        return CountdownView.getServerTime() + remainingMillis;
    }

    public long getRemainingMillis() {
        return remainingMillis;
    }

    public String getLabel() {
        return label;
    }

    public boolean isActive() {
        return active;
    }

    public void load(GroupMember member) {
        this.index = member.index;
        this.label = member.label;
        this.remainingMillis = member.remainingMillis;
        // Zero or negative time loads as inactive.
        this.active = this.remainingMillis > 0;
    }
}
