package app.task.data;

import app.ui.dialog.TabWindow;

/**
 * Inputs for FormationTask; window and level build the CityFormWindow shown afterwards.
 */
public class TimedData {
    public TabWindow window;
    public long time;
    public int level;
    public int count;
}
