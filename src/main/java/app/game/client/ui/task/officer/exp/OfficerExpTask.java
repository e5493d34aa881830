package app.game.client.ui.task.officer.exp;

import app.battle.step.BaseCommand;
import app.net.Protocol;
import app.officer.points.OfficerPanel;
import app.protocol.packet.TargetPacket;
import app.ui.mainscene.MainSceneUi;

/**
 * Levels an officer up with the experience he has (11007: officer id, mode 0 one level, 1 as many
 * as it allows), then reloads the officers (11027, 11002) and refreshes the panel.
 */
public class OfficerExpTask extends BaseCommand {
    public long officerId;
    public OfficerPanel panel;
    public byte mode;

    public OfficerExpTask(long officerId, OfficerPanel panel, byte mode) {
        this.officerId = officerId;
        this.panel = panel;
        this.mode = mode;
    }

    @Override
    public void execute() {
        super.execute();
        ((TargetPacket) network.getProtocol(11007)).setKeyMode(officerId, mode);
        network.send(this, 11007);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        switch (protocol.protocolId) {
            case 11007:
                if (protocol.stateCode == 1) {
                    network.send(this, 11027, 11002);
                } else {
                    activity.hideLoading();
                    MainSceneUi.getInstance().animToast.showError(protocol.errorMessage);
                }
                break;
            case 11002:
                activity.hideLoading();
                panel.onRefresh();
                break;
        }
    }
}
