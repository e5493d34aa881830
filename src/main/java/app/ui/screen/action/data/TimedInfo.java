/*
 * Label and time that SpawnCommand uses in its requests.
 */
package app.ui.screen.action.data;

public class TimedInfo {
    public String label;
    public long time;
}
