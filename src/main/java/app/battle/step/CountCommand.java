/*
 * Stores a count in request 5012 and branches on the reply's mode. Mode 2 shows a message whose
 * click runs MarchRetryStep. Any other mode requests 1005 and 5001, and the 5001 reply ends
 * loading and refreshes the current window.
 */
package app.battle.step;

import app.net.Protocol;
import app.net.GameData;
import app.net.message.data.ModeSetting;

import android.view.View;

import com.belleria.war2victorylib.R;

import app.game.action.DialogHelper;

public class CountCommand extends BaseCommand {

    public int count;

    public CountCommand(int inputCount) {
        count = inputCount;
    }

    @Override
    public void execute() {

        // Loading shown here is hidden again either in the mode-2 branch or when the 5001 reply
        // arrives.
        super.execute();

        ((ModeSetting) GameData.getInstance().getProtocol(5012))
                .setValue(count);

        network.send(this, 5012);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        switch (protocol.protocolId) {

            case 5012:
                final ModeSetting confirmData = (ModeSetting) protocol;
                // Loading is hidden before the dialog appears, and the retry step starts only when
                // the message is clicked.
                if (confirmData.mode == 2) {

                    activity.hideLoading();
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new MarchRetryStep().execute();
                        }
                    };
                    DialogHelper.showMessageRes(R.string.nv01s152, listener);
                } else {
                    // The 1005 reply has no case here, so only the 5001 reply finishes the
                    // command.
                    GameData.getInstance().send(this, 1005,
                            5001);
                }
                break;

            case 5001:
                activity.hideLoading();
                windowManager.refreshWindow();
                break;

        }
    }

}
