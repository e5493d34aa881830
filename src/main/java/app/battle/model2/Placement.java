/*
 * Tells EventHistory.add whether to insert at the front or the back.
 */
package app.battle.model2;

public enum Placement {
    FIRST,
    LAST
}
