package app.battle.model;

import app.ui.dialog.TabWindow;

/**
 * Request arguments for AttackHandler; parentWindow becomes the parent of the page it opens.
 */
public class ArmyTarget {
    public TabWindow parentWindow;
    public byte sectionId;
    public String label;
    public byte mode;
}
