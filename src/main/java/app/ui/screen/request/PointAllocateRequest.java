/*
 * Assigns an officer's free points, then reloads the officer data the points page reads. send
 * shows loading, fills the shared 11009 protocol and sends it. If that succeeds,
 * onProtocolFinished sends 11027 and 11002 together. The 11002 reply hides loading and calls
 * page.onRefresh. A failed 11009 hides loading and shows the server's error message instead, with
 * no reload.
 */
package app.ui.screen.request;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.officer.points.OfficerPointsPage;
import app.protocol.packet.PositionPacket;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;

/**
 * Spends an officer's free points (11009: officer id, logistics, military, knowledge), then
 * reloads the officers (11027, 11002) and refreshes the points page.
 */
public class PointAllocateRequest implements ProtocolListener {
    public long officerId;
    public int logistics;
    public int military;
    public int knowledge;
    public OfficerPointsPage page;

    public PointAllocateRequest(long officerId, int logistics, int military, int knowledge,
            OfficerPointsPage page) {
        this.officerId = officerId;
        this.logistics = logistics;
        this.military = military;
        this.knowledge = knowledge;
        this.page = page;
    }

    public void send() {
        GameActivity.instance.showLoading();
        ((PositionPacket) GameData.getInstance().getProtocol(11009)).setPosition(officerId, logistics,
                military, knowledge);
        GameData.getInstance().send(this, 11009);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        // Nothing is done when 11027 finishes; only the 11002 reply ends the sequence, so the
        // loading indicator stays up until then.
        switch (protocol.protocolId) {
            case 11009:
                if (protocol.stateCode == 1) {
                    GameData.getInstance().send(this, 11027, 11002);
                } else {
                    GameActivity.instance.hideLoading();
                    MainSceneUi.getInstance().animToast.showError(protocol.errorMessage);
                }
                break;
            case 11002:
                GameActivity.instance.hideLoading();
                page.onRefresh();
                break;
        }
    }
}
