package app.task.data;

import app.ui.dialog.TabWindow;

/**
 * Inputs for SendMoveTask; window is refreshed and shown afterwards.
 */
public class UnitSlotData {
    public TabWindow window;
    public long timestamp;
    public int count;
    public byte flagA;
    public byte flagB;
}
