/*
 * Mutable holder for three public int values, each starting at 0.
 */
package app.game.hud;

public class IntTriple {

    public int first;

    public int second;

    public int third;
}
