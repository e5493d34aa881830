/*
 * Sends 4001 and, on its reply, hides loading and opens TechRootPanel, switching to initialTab
 * first unless it is -1.
 */
package app.world.action;

import app.battle.step.BaseCommand;
import app.net.Protocol;
import app.ui.dialog.TabWindow2;
import app.ui.research.TechRootPanel;

public class TroopSendAction extends BaseCommand {
    /**
     * -1 means no tab is selected; the no-argument constructor passes this value.
     */
    public int initialTab = -1;

    public TroopSendAction() {
        this(-1);
    }

    public TroopSendAction(int initialTab) {
        this.initialTab = initialTab;
    }

    @Override
    public void execute() {
        super.execute();
        this.network.send(this, 4001);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        // Replies are matched on protocolId, so only the 4001 reply opens the panel.
        if (protocol.protocolId == 4001) {
            this.activity.hideLoading();
            TabWindow2 panel = new TechRootPanel();
            int tab = this.initialTab;
            if (tab != -1) {
                panel.selectTab(tab);
            }
            this.windowManager.showWindow(panel);
        }
    }
}
