package app.task.data;

import app.ui.dialog.TabWindow;

/**
 * Inputs for SetTabTask; window is handed to the CityFormFragment it shows.
 */
public class PositionData {
    public TabWindow window;
    public long time;
    public int count;
}
