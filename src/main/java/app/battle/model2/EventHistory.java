/*
 * Keeps an ordered list of chat messages capped at 1000 entries, added at the front or back
 * according to Placement. It also tracks time markers taken from each message's senderId, where -1
 * means the message carries none. firstTime and lastTime follow the front and back entries that
 * have an id, and currentTime follows the newest live message or a value passed to setCurrentTime.
 * clear sets all three markers to -1, while a new instance starts currentTime at 0.
 */
package app.battle.model2;

import app.ui.chat.ChatMessage;

import java.util.ArrayList;

public class EventHistory {
    public ArrayList<ChatMessage> entries = new ArrayList<>();
    public long firstTime = -1;
    public long lastTime = -1;
    public long currentTime = 0;

    public void add(ChatMessage message, Placement placement, boolean isLive) {
        switch (placement) {
            case FIRST:
                // A front insert moves firstTime only when the message has an id; otherwise the
                // previous marker stays.
                if (message.senderId != -1) {
                    firstTime = message.senderId;
                }
                entries.add(0, message);
                // Past 1000 entries the back entry is dropped and lastTime is rescanned from the
                // back to the nearest entry whose senderId is not -1. If every remaining entry has
                // -1, lastTime keeps its old value.
                if (entries.size() > 1000) {
                    entries.remove(entries.size() - 1);
                    for (int i = entries.size(); i > 0; --i) {
                        if (entries.get(i - 1).senderId != -1) {
                            lastTime = entries.get(i - 1).senderId;
                            break;
                        }
                    }
                } else if (currentTime == -1) {
                    for (int i = entries.size(); i > 0; --i) {
                        if (entries.get(i - 1).senderId != -1) {
                            if (lastTime == currentTime) {
                                lastTime = entries.get(i - 1).senderId;
                            }
                            currentTime = entries.get(i - 1).senderId;
                            break;
                        }
                    }
                }
                break;
            case LAST:
                if (message.senderId != -1) {
                    lastTime = message.senderId;
                    // Only live messages advance currentTime; a non-live message moves lastTime
                    // alone.
                    if (isLive) {
                        currentTime = message.senderId;
                    }
                }
                entries.add(message);
                // On overflow the front entry is dropped and firstTime is rescanned forward to the
                // first entry with an id.
                if (entries.size() > 1000) {
                    entries.remove(0);
                    int count = entries.size();
                    for (int i = 0; i < count; i++) {
                        long senderId = entries.get(i).senderId;
                        if (senderId != -1) {
                            firstTime = senderId;
                            break;
                        }
                    }
                } else if (firstTime == -1) {
                    firstTime = message.senderId;
                    break;
                }
                break;
        }
    }

    public void clear() {
        entries.clear();
        firstTime = -1;
        lastTime = -1;
        currentTime = -1;
    }

    public ChatMessage getEntry(int index) {
        return entries.get(index);
    }

    public long getFirstTime() {
        return firstTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * A time of -1 is ignored, so this method cannot unset currentTime; only clear can.
     */
    public void setCurrentTime(long time) {
        if (time != -1) {
            currentTime = time;
        }
    }

    public int size() {
        return entries.size();
    }
}
