/*
 * Sends the owner's name as the nickname of request 5009. A reply rank of 0 shows a toast. Any
 * other rank opens a UnionRankPage2 at the stored position.
 */
package app.battle.step;

import app.net.Protocol;
import app.ui.screen.action.data.OwnerInfo;
import app.union.ui.UnionRankPage2;

import com.belleria.war2victorylib.R;

import app.net.message.data.ProfilePacket;
import app.ui.mainscene.MainSceneUi;

public class OwnerCommand extends BaseCommand {
    public final OwnerInfo info;

    public OwnerCommand(OwnerInfo param) {
        this.info = param;
    }

    @Override
    public void execute() {
        super.execute();
        ((ProfilePacket) network.getProtocol(5009)).setNickname(info.name);
        network.send(this, 5009);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        switch (protocol.protocolId) {
            case 5009:
                // This local variable shadows the info field, so the field has to be reached as
                // this.info further down.
                ProfilePacket info = (ProfilePacket) protocol;
                if (info.rank == 0) {
                    MainSceneUi.getInstance().toastBar.showToast(R.string.S50040);
                } else {
                    windowManager.showWindow(new UnionRankPage2(this.info.position));
                }
                // Loading is hidden on both outcomes of the rank check.
                activity.hideLoading();
                break;
        }
    }
}
