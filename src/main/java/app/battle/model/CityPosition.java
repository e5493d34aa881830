/*
 * Holds the search page to refresh and the index MoveHandler sends.
 */
package app.battle.model;

import app.ui.search.SearchPage;

public class CityPosition {
    public SearchPage city;
    public byte index;
}
