/*
 * Runs a chained reward fetch for a union present page. execute prepares GameData entry 5052 with
 * delayId and registers for it. When 5052 finishes, the task registers for 2026, 1005 and 5051.
 * When 5051 finishes, it hides loading, resets and reloads the callback page, and shows a one-item
 * RewardAlert if the 5052 reply's stateCode is 1.
 */
package app.event;

import app.battle.popup.ItemData;
import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.net.message.data.ReplyPacket;
import app.ui.menu.RewardAlert;
import app.union.ui.UnionPresentPage;

import java.util.ArrayList;

public class DelayedTask extends BaseCommand {
    public long delayId;
    public UnionPresentPage callback;

    public DelayedTask(long delayId, UnionPresentPage callback) {
        this.delayId = delayId;
        this.callback = callback;
    }

    @Override
    public void execute() {
        super.execute();
        ReplyPacket fetchReward = (ReplyPacket) GameData.getInstance().get(5052);
        // The request id must be set before register so that the 5052 request carries delayId.
        fetchReward.setRequestId(this.delayId);
        GameData.getInstance().register(this, 5052);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        switch (protocol.protocolId) {
            case 5051:
                this.activity.hideLoading();
                this.callback.lastUpdateTime = 0;
                this.callback.reloadPage();
                // The reward is read from the stored 5052 reply, not from the 5051 protocol that
                // triggered this branch.
                ReplyPacket fetchReward = (ReplyPacket) GameData.getInstance().get(5052);
                if (fetchReward.stateCode == 1) {
                    ArrayList<ItemData> rewardList = new ArrayList();
                    ItemData rewardInfo = new ItemData();
                    rewardInfo.name = fetchReward.detail;
                    rewardInfo.count = fetchReward.extra;
                    rewardInfo.type = fetchReward.code;
                    rewardInfo.icon = fetchReward.message;
                    rewardInfo.removed = false;
                    rewardList.add(rewardInfo);
                    RewardAlert rewardAlert = new RewardAlert(this.activity, rewardList, (byte) 0);
                    rewardAlert.show();
                }
                break;
            case 5052:
                // Being the last case, this needs no break; a case added after it would need one.
                GameData.getInstance().register(this, 2026, 1005, 5051);
        }

    }
}
