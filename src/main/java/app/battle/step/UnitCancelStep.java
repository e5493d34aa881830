/*
 * Sends 5018 with unitId set as its time, requests 5016 once it finishes, and after 5016 hides
 * loading and refreshes windows.
 */
package app.battle.step;

import app.net.Protocol;
import app.net.message.data.TimeRequest;

 public class UnitCancelStep extends BaseCommand {
     public final long unitId;
    public UnitCancelStep(long unitId) {
        this.unitId = unitId;
    }

     @Override
    public void execute() {
        super.execute();
        ((TimeRequest) network.getPacket(5018)).setTime(unitId);
        network.send(this, 5018);

    }

     @Override
     public void onProtocolFinished(Protocol protocol) {
        int id = protocol.protocolId;
        // Each reply triggers one action only, so the refresh waits until both requests have
        // finished in order.
        if (id == 5018) {
            network.send(this,5016);
        } else if (id == 5016) {
            activity.hideLoading();
            windowManager.refresh();
        }
    }
}
