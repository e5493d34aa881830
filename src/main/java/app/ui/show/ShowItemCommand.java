/*
 * Opens a shared battle report. execute fills the shared 20011 protocol with the report id and
 * sends it. onProtocolFinished then opens BattleDetailPage with the token from the reply, or shows
 * the error as a toast.
 */
package app.ui.show;

import app.battle.step.BaseCommand;
import app.net.Protocol;
import app.net.packet.TokenProtocol;
import app.ui.intelligence.BattleDetailPage;
import app.ui.mainscene.MainSceneUi;

/**
 * Shows the report a chat message shares: asks 20011 for the report page by its id and opens it
 * read-only.
 */
public class ShowItemCommand extends BaseCommand {

    public final long id;

    public ShowItemCommand(long id) {
        this.id = id;
    }

    @Override
    public void execute() {
        super.execute();
        ((TokenProtocol) network.getProtocol(20011)).setTime("", id);
        network.send(this, 20011);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        if (protocol.protocolId == 20011) {
            if (protocol.stateCode == 1) {
                windowManager.showWindow(new BattleDetailPage(null, null, true,
                        ((TokenProtocol) protocol).token));
            } else {
                MainSceneUi.getInstance().animToast.showToast(protocol.errorMessage);
            }
            // Loading is hidden after either outcome, so a refused request does not leave the
            // indicator up.
            activity.hideLoading();
        }
    }
}
