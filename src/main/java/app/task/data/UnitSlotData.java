package app.task.data;

import app.ui.dialog.TabWindow;

/**
 * Inputs for SendMoveTask; packet is the window refreshed and shown afterwards.
 */
public class UnitSlotData {
    public TabWindow packet;
    public long timestamp;
    public int count;
    public byte flagA;
    public byte flagB;
}
