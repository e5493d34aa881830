/*
 * Window position and slot index that InfoCommand uses.
 */
package app.ui.screen.action.data;

import app.ui.dialog.TabWindow;

public class SlotInfo {
    public TabWindow position;
    public int index;
}
