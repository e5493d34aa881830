package app.net.protocol.detail;

/**
 * 22018 as the target-activity window calls it.
 */
public class ClaimDiamondProtocol extends ItemRewardRequest {

    public void claim(int activityId, int targetId) {
        requestReward(activityId, targetId);
    }
}
