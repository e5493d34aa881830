/*
 * Extends ChatBlockSettings with three booleans; enabled and visible start true.
 */
package app.battle.model2;

public class ToggleOptions extends ChatBlockSettings {
    public boolean enabled = true;
    public boolean highlighted = false;
    public boolean visible = true;
}
