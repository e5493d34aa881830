/*
 * Sends a name as the text of request 5021. On the reply it checks the stored profile (1017) and
 * CityStats. It then either starts a follow-up step chosen by mode, or hides loading, closes
 * windows and shows a toast.
 */
package app.battle.step;

import app.net.Protocol;
import app.net.message.data.ChatRequest;
import app.net.protocol.reply.ProfileReply;
import app.city.stats.CityStats;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victorylib.R;

public class NameCommand extends BaseCommand {
    public final String name;
    public final int mode;

    public NameCommand(String param, int inputMode) {
        this.name = param;
        this.mode = inputMode;
    }

    @Override
    public void execute() {
        super.execute();
        ((ChatRequest) network.getProtocol(5021)).setText(name);
        network.send(this, 5021);
    }


    @Override
    public void onProtocolFinished(final Protocol protocol) {

        switch (protocol.protocolId) {

            case 5021:
                // Reads the cached 1017 profile from GameData; the 5021 reply itself is not
                // inspected.
                ProfileReply userData = (ProfileReply) network.getProtocol(1017);
                // Continue only with a non-negative VIP level or a positive maxLevelOf(15).
                if (userData.vip >= 0 || CityStats.maxLevelOf(15) > 0) {
                    // Mode 1 runs MarchRetryStep and mode 2 runs ArmyRecallStep. Any other value
                    // starts neither step and leaves this branch without further action.
                    switch (mode) {
                        case 1:
                            new MarchRetryStep().execute();
                            break;
                        case 2:
                            new ArmyRecallStep().execute();
                            break;
                    }
                } else {
                    activity.hideLoading();
                    // Called twice, so two windows close before the toast appears.
                    windowManager.closeWindow();
                    windowManager.closeWindow();
                    MainSceneUi.getInstance().toastBar.showToast(R.string.S09963);
                }
                break;
        }
    }
}
