/*
 * Refreshes the mail lists: start marks tabs 0, 1 and 2 on the shared 9001 object and sends one
 * request with this object as listener. When the 9001 response arrives, callback.onFinish runs
 * only if stateCode is 1. Failures and other protocol ids end silently. callback must be set by
 * start before any response comes in.
 */
package app.mail.window;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.mail.MailListEvent;

public class MailRewardFlow
implements ProtocolListener {
    public MailListEvent rewardData;
    public FlowCallback callback;

    public final void handleRewardResult(Protocol protocol) {
        this.rewardData = (MailListEvent)protocol;
        if (this.rewardData.stateCode != 1) {
            return;
        }
        this.callback.onFinish();
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        if (protocol.protocolId != 9001) {
            return;
        }
        this.handleRewardResult(protocol);
    }

    public void start(FlowCallback flowCallback) {
        this.callback = flowCallback;
        this.rewardData = (MailListEvent) GameData.getInstance().getProtocol(9001);
        this.rewardData.prepare((byte)0, 1);
        this.rewardData.prepare((byte)1, 1);
        this.rewardData.prepare((byte)2, 1);
        GameData.getInstance().sendRequest(this, 9001);
    }

    public static interface FlowCallback {
        public void onFinish();
    }

}
