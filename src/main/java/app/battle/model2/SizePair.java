/*
 * Holds a width and a height, stored as passed without checks.
 */
package app.battle.model2;

public class SizePair {
    public int width;
    public int height;

    public SizePair(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
