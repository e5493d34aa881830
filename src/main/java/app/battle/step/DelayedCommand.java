/*
 * Sends the delay as the timestamp of request 5006, then requests 1005, and starts MarchRetryStep
 * once that reply arrives.
 */
package app.battle.step;

import app.net.Protocol;
import app.net.message.data.TimePacket;

public class DelayedCommand extends BaseCommand {
    public final long delay;

    public DelayedCommand(long waitDelay) {
        this.delay = waitDelay;
    }

    @Override
    public void execute() {
        super.execute();
        ((TimePacket) network.getProtocol(5006)).setTimestamp(delay);
        network.send(this, 5006);
    }

    @Override
    public void onProtocolFinished(final Protocol protocol) {

        switch (protocol.protocolId) {

            // The 5006 reply only triggers the next request, and no step in this command hides the
            // loading indicator.
            case 5006:
                network.send(this, 1005);
                break;

            case 1005:
                new MarchRetryStep().execute();
                break;
        }
    }
}
