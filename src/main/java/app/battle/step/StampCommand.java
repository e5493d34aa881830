/*
 * Sends the stamp's time and flag as target-mode request 5027. It then requests 24002 and 5032,
 * and the 5032 reply refreshes the window, hides loading and shows a toast.
 */
package app.battle.step;

import app.net.Protocol;
import app.net.message.data.TargetModePacket;
import app.ui.mainscene.MainSceneUi;
import app.ui.screen.action.data.StampInfo;

import com.belleria.war2victorylib.R;

public class StampCommand extends BaseCommand {
    public final StampInfo info;

    public StampCommand(StampInfo param) {
        this.info = param;
    }

    @Override
    public void execute() {
        activity.showLoading();
        TargetModePacket targetModePacket = (TargetModePacket) network.getProtocol(5027);
        // Both values come from the StampInfo given to the constructor.
        targetModePacket.setTargetMode(info.time, info.flag);
        network.send(this, 5027);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        switch (protocol.protocolId) {

            case 5027:
                // The 24002 reply has no case, so the chain completes only on 5032.
                network.send(this, 24002,
                        5032);
                break;

            case 5032:
                windowManager.refreshWindow();
                activity.hideLoading();
                MainSceneUi.getInstance().toastBar.showToast(R.string.S09698);
                break;
        }
    }
}
