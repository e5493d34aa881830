/*
 * Records a TreasureItem with a count. Its code and level are copied into timestamp and level when
 * the snapshot is constructed.
 */
package app.battle.model2;

import app.net.message.reply.TreasureItem;

public class ResourceSnapshot {
    public TreasureItem source;
    public long timestamp;
    public int level;
    public int count;

    public ResourceSnapshot(TreasureItem source, int count) {
        this.source = source;
        this.timestamp = source.code;
        this.level = source.level;
        this.count = count;
    }
}
