package app.task.data;

import app.ui.dialog.TabWindow;

/**
 * Inputs for SetTabTask; packet is handed to the CityFormFragment it shows.
 */
public class PositionData {
    public TabWindow packet;
    public long time;
    public int count;
}
