/*
 * Runs a three-step chain. It sends 5022, then 1017 together with 5001, and on the 5001 reply ends
 * loading and returns to the root window with a toast.
 */
package app.battle.step;

import app.net.Protocol;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victorylib.R;

/**
 * Sends the reset request, then reloads the data and returns to the root window.
 */
public class ResetCommand extends BaseCommand {
    @Override
    public void execute() {
        super.execute();
        network.send(this, 5022);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        switch (protocol.protocolId) {
            case 5022:
                network.send(this,
                        1017,
                        5001);
                break;

            case 5001:
                activity.hideLoading();
                // The pop comes before refreshWindow, so the refresh acts on the window left after
                // popping.
                windowManager.popToRoot();
                windowManager.refreshWindow();
                MainSceneUi.getInstance().toastBar.showToast(
                        R.string.S09690);
                break;
        }
    }
}
