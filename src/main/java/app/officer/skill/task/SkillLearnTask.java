/*
 * Sends 11019 filled from the request, then on success asks for 11027 and 11002 and redraws the
 * panel once 11002 answers; execute starts the chain and onProtocolFinished moves it on by reply
 * id.
 */
package app.officer.skill.task;

import app.battle.step.BaseCommand;
import app.net.Protocol;
import app.officer.skill.request.SkillLearnRequest;
import app.protocol.packet.ReviewPacket;
import app.ui.mainscene.MainSceneUi;
import app.ui.officer.learn.SkillListPanel;

/**
 * Drops a skill from an officer (11019: officer id, skill id), then reloads the officers (11027,
 * 11002) and redraws the skill list.
 */
public class SkillLearnTask extends BaseCommand {
    public SkillLearnRequest request;
    public SkillListPanel panel;

    public SkillLearnTask(SkillLearnRequest request, SkillListPanel panel) {
        this.request = request;
        this.panel = panel;
    }

    @Override
    public void execute() {
        super.execute();
        ((ReviewPacket) network.getProtocol(11019)).setIdLevel(request.cost, request.skillId);
        // The 11019 packet is filled just above, so it goes out with this request's cost and skill
        // id.
        network.send(this, 11019);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        switch (protocol.protocolId) {
            case 11019:
                if (protocol.stateCode == 1) {
                    network.send(this, 11027, 11002);
                } else {
                    activity.hideLoading();
                    MainSceneUi.getInstance().animToast.showError(protocol.errorMessage);
                }
                break;
            // Only the 11002 reply ends a successful chain; the 11027 reply matches no case and
            // does nothing here.
            case 11002:
                activity.hideLoading();
                panel.onSelected();
                break;
        }
    }
}
