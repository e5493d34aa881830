package app.battle.model;

import app.ui.dialog.TabWindow;

/**
 * Request arguments for AttackHandler; unit becomes the parent of the page it opens.
 */
public class ArmyTarget {
    public TabWindow unit;
    public byte sectionId;
    public String label;
    public byte mode;
}
