/*
 * Holds a player's name and title as two plain public strings.
 */
package app.ui.screen.action.data;

public class PlayerInfo {
    public String name;
    public String title;
}
