/*
 * Requests 5030 with no payload set and, on the reply, opens a UnionBadgePanel for the parent
 * window and the stored coordinates.
 */
package app.battle.step;

import app.net.Protocol;
import app.ui.dialog.TabWindow;
import app.union.ui.UnionBadgePanel;

public class PlaceCommand extends BaseCommand {
    public final TabWindow parentWindow;
    public final int x, y;

    public PlaceCommand(TabWindow parent, int row, int column) {
        this.parentWindow = parent;
        // x takes the row argument and y the column argument, and both go unchanged to
        // UnionBadgePanel.
        this.x = row;
        this.y = column;
    }

    @Override
    public void execute() {
        activity.showLoading();
        network.send(this, 5030);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        switch (protocol.protocolId) {

            case 5030:
                windowManager.showWindow(new UnionBadgePanel(parentWindow, x, y));
                activity.hideLoading();
                break;
        }
    }
}
