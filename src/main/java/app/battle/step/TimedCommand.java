/*
 * Sends the time value in request 5017. It then requests 5001, 5032 and 5016, and the 5016 reply
 * hides loading and refreshes the window.
 */
package app.battle.step;

import app.net.Protocol;
import app.net.message.data.LongSetting;

public class TimedCommand extends BaseCommand {
    public final long time;

    public TimedCommand(long inputTimer) {
        time = inputTimer;
    }

    @Override
    public void execute() {
        super.execute();
        ((LongSetting) network.getProtocol(5017)).setValue(time);
        network.send(this, 5017);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        switch (protocol.protocolId) {

            // Of the three replies, only 5016 has a case here, so it alone completes the command.
            case 5017:
                network.send(this, 5001, 5032, 5016);
                break;

            case 5016:
                activity.hideLoading();
                windowManager.refreshWindow();
                break;
        }
    }
}
