/*
 * Command that cancels the given delegations through protocol 19005. When that protocol finishes,
 * it refreshes the window and hides the loading indicator.
 */
package app.core.game.client.logic.delegation.cancel;

import app.battle.step.BaseCommand;
import app.core.game.engine.net.delegation.DelegationData;
import app.net.Protocol;

import java.util.List;

/**
 * Cancels the transport delegations ids (19005), then redraws the window with the list left.
 */
public class CancelTask extends BaseCommand {
    public final List<Long> ids;

    public CancelTask(List<Long> ids) {
        // The list is kept by reference, so changing it before execute changes what is sent.
        this.ids = ids;
    }

    @Override
    public void execute() {
        super.execute();
        ((DelegationData) network.getProtocol(19005)).setCancelIds(ids);
        // This is sent only after the ids were set on the registered 19005 protocol just above, so
        // the request carries them.
        network.send(this, 19005);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        // Other protocols finishing on this command are ignored.
        if (protocol.protocolId == 19005) {
            windowManager.refreshWindow();
            activity.hideLoading();
        }
    }
}
