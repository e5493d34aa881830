/*
 * Flag and time that StampCommand sends as its target mode.
 */
package app.ui.screen.action.data;

public class StampInfo {
    public byte flag;
    public long time;
}
