/*
 * Sends an item's name and description as a pair in request 14002, then requests 14001. On that
 * reply it reads the cached reward data (6) to decide whether to go back before refreshing.
 */
package app.battle.step;

import app.net.Protocol;
import app.net.GameData;
import app.net.packet.event.NamePairRequest;
import app.net.reward.CheckRewardData;
import app.ui.screen.action.data.ItemInfo;

public class TradeCommand extends BaseCommand {
    public final ItemInfo info;

    public TradeCommand(ItemInfo param) {
        this.info = param;
    }

    @Override
    public void execute() {
        super.execute();
        NamePairRequest request = (NamePairRequest) GameData.getInstance()
                .getProtocol(14002);

        request.setPair(info.name, info.description);

        GameData.getInstance().send(this, 14002);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        switch (protocol.protocolId) {

            case 14002: {
                GameData.getInstance().send(this, 14001);
            }
            break;

            case 14001: {
                // Reads the cached protocol 6 from GameData; the 14001 reply itself is not
                // inspected.
                CheckRewardData rewardData = (CheckRewardData) GameData.getInstance()
                        .getProtocol(6);

                // Goes back only when both rewardState and rewardFlag are 0. For example, state 0
                // with flag 1 stays on the current window.
                if(rewardData.rewardState == 0 && rewardData.rewardFlag == 0) {
                    windowManager.goBack();
                }

                // Refresh and hideLoading run on both outcomes, after any goBack.
                windowManager.refreshWindow();
                activity.hideLoading();
            }
            break;
        }
    }
}
