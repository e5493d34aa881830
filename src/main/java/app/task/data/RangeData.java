/*
 * Carries a time and a count, with no window attached.
 */
package app.task.data;

public class RangeData {
    public long time;
    public int count;
}
