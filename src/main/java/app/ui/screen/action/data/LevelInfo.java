/*
 * Flag and level that LevelCommand uses to build its requests.
 */
package app.ui.screen.action.data;

public class LevelInfo {
    public byte flag;
    public int level;
}
