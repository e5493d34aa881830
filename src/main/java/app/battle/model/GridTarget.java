/*
 * Holds TroopHandler's page, its grid position used as index and city id, and its mode.
 */
package app.battle.model;

import app.ui.search.SearchPage;

public class GridTarget {
    public SearchPage city;
    public byte column;
    public int row;
    public byte mode;
}
