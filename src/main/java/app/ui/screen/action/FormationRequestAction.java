package app.ui.screen.action;

import app.battle.step.BaseCommand;
import app.net.Protocol;
import app.net.message.payload.RouteListMessage;
import app.officer.equipment.ui.EquipmentTabsPage;
import app.protocol.packet.AwardPacket;
import app.protocol.packet.OfficerBundle;
import app.protocol.packet.RankListPacket;
import app.ui.screen.request.FormationRequestParams;

/**
 * Opens an officer's window: loads what its tabs read (the officer 11002, his enhance ranks 11042,
 * awards 11020, medals 12012, the combinations 11045 and his promotion state 11057), then shows
 * EquipmentTabsPage in the officer's state as its mode.
 */
public class FormationRequestAction extends BaseCommand {
    public FormationRequestParams params;

    public FormationRequestAction(FormationRequestParams params) {
        this.params = params;
    }

    @Override
    public void execute() {
        super.execute();
        ((OfficerBundle) network.getProtocol(11002)).setOfficerId(params.officerId);
        ((RankListPacket) network.getProtocol(11042)).setSeason(params.officerId);
        ((AwardPacket) network.getProtocol(11020)).setOfficerId(params.officerId);
        ((RouteListMessage) network.getProtocol(12012)).setBasic((byte) 2, params.officerId, 0);
        network.send(this, 11002, 11042, 11020, 12012, 11045, 11057);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        // 11057 is the last one; 10001 lets the equipment slots be tapped.
        if (protocol.protocolId == 11057) {
            activity.hideLoading();
            windowManager.showWindow(new EquipmentTabsPage(params.owner, params.readOnly, params.state, 10001));
        }
    }
}
