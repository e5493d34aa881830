/*
 * Static helpers sort tile ids into categories, build string cache keys, and map ids through the
 * shared table.
 */
package app.battle.map;

public final class TileCodes implements TileIdTable {

    /**
     * Ids 1–16 and 30–34 give 1, ids 17–20 give 2, id 21 gives 3, and all others give 0.
     */
    public static byte getCategory(int tileId) {
        if (tileId >= 1 && tileId <= 16) return 1;
        if (tileId >= 30 && tileId <= 34) return 1;
        if (tileId >= 17 && tileId <= 20) return 2;
        if (tileId == 21) return 3;
        return 0;
    }

    public static String makeKey(int source, int tileId) {
        return tileId + "/" + source;
    }

    public static String makeAnimKey(int source, int tileId) {
        return tileId + "/a" + source;
    }

    public static String makeDetailKey(int source, int tileId) {
        return tileId + "/d" + source;
    }

    /**
     * Id 9 reads table entry 8, which is 11, and returns 10; ids 22–29 hit zeros and return -1.
     */
    public static int lookupIndex(int tileId) {
        return TILE_TABLE[tileId - 1] - 1;
    }

    public static boolean isSpecialTile(int tileId) {
        return (tileId >= 9 && tileId <= 11) || tileId == 32 || tileId == 33;
    }

    public static boolean isSeaTile(int tileId) {
        return tileId >= 30 && tileId <= 33;
    }
}
