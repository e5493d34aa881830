/*
 * Thirty-four entries that TileCodes.lookupIndex reads at tileId minus one.
 */
package app.battle.map;

public interface TileIdTable {
    int[] TILE_TABLE = {1, 2, 3, 4, 5, 6, 7, 8,
            11, 13, 12, 18, 19, 20, 21,
            14, 22, 23, 24, 25, 26,
            0, 0, 0, 0, 0, 0, 0, 0,
            9, 10,
            15, 16, 17};
}
