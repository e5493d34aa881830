/*
 * Plain holder of tile fields with no methods: identity, kind, seed, size, counts, several
 * timestamps, position, a payload and flags.
 */
package app.net.message.config;

public class TileData {
    public long id;
    public byte kind;
    public long seed;
    public byte flags;
    public int width;
    public int height;
    public int cap;
    public int count;
    public byte quality;
    public long start;
    public long end;
    public long expireTime;
    public long created;
    public long updated;
    public long bonus;
    public int x;
    public int y;
    public byte[] payload;
    public int cost;
    public byte mode;
    public byte layer;
    public byte status;
    public byte group;
    public int[] values;
}
