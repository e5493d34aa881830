/*
 * Trade fields; TradeStartCommand sends the duration and shows the rest.
 */
package app.ui.screen.action.data;

import app.ui.dialog.TabWindow;

public class TradeInfo {
    public TabWindow position;
    public String target;
    public String name;
    public long startTime;
    public long duration;
}
