/*
 * Parses a fixed rank reply without checking stateCode: three longs, seven ints, an int-counted
 * score array, a title, an optional label list and a trailing serial. The class adds no request
 * fields.
 */
package game.protocol.village;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 排行列表 (协议 21008)
 * 固定body, 无stateCode判断
 * long(startTime), long(endTime), long(updateTime),
 * int(total), int(page), int(remain), int(pendingBuffs), int(refreshed),
 * int(refreshLimit), int(choiceIndex),
 * int(scoreCount)+int[scoreCount],
 * String(title),
 * int(labelCount), then if>0: byte[count], String[count], else icons/labels = null
 * long(serial)
 */
public class RankList extends Protocol {

    // === 响应数据 ===
    public long startTime;
    public long endTime;
    public long updateTime;
    public int total;
    public int page;
    public int remain;
    public int pendingBuffs;
    public int refreshed;
    public int refreshLimit;
    public int choiceIndex;
    public int[] scores;
    public String title;
    public byte[] icons;
    public String[] labels;
    public long serial;

    public RankList() {
        this.protocolId = 21008;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        startTime  = b.readLong();
        endTime    = b.readLong();
        updateTime = b.readLong();
        total      = b.readInt();
        page       = b.readInt();
        remain     = b.readInt();
        pendingBuffs = b.readInt();
        refreshed  = b.readInt();
        refreshLimit = b.readInt();
        choiceIndex = b.readInt();
        // A negative scoreCount throws NegativeArraySizeException; 0 gives an empty array, unlike
        // the label fields.
        int scoreCount = b.readInt();
        scores = new int[scoreCount];
        for (int i = 0; i < scoreCount; i++) {
            scores[i] = b.readInt();
        }
        title = b.readString();
        int labelCount = b.readInt();
        // A labelCount of zero or less sets icons and labels to null instead of empty arrays, so
        // callers must null-check them; serial is read in both cases.
        if (labelCount > 0) {
            icons = new byte[labelCount];
            labels = new String[labelCount];
            for (int i = 0; i < labelCount; i++) {
                // Each label pair is read icon byte first, then string; reversing the two reads
                // shifts every later field, serial included.
                icons[i] = b.readByte();
                labels[i] = b.readString();
            }
        } else {
            icons = null;
            labels = null;
        }
        serial = b.readLong();
    }
}
