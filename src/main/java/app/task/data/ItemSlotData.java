package app.task.data;

import app.ui.dialog.TabWindow;

/**
 * Inputs for LoadInfoTask; window is refreshed and shown after 2006 completes.
 */
public class ItemSlotData {
    public TabWindow window;
    public byte flag;
    public long time;
    public int count;
}
