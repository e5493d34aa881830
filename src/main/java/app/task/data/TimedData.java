package app.task.data;

import app.ui.dialog.TabWindow;

/**
 * Inputs for FormationTask; packet and level build the CityFormWindow shown afterwards.
 */
public class TimedData {
    public TabWindow packet;
    public long time;
    public int level;
    public int count;
}
