/*
 * Sends the four resource amounts in the 16003 request. Its reply triggers a combined 2026 and
 * 1005 send, and the 1005 reply hides loading and closes a window.
 */
package app.world.request;

import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.net.building.MoveBuildingRequest;
import app.world.data.MoveTarget;

public class BuildingMoveAction extends BaseCommand {
    /**
     * Read once in execute; the reference is final, but the MoveTarget's own fields can still
     * change before then.
     */
    public final MoveTarget params;

    public BuildingMoveAction(MoveTarget target) {
        this.params = target;
    }

    @Override
    public void execute() {
        super.execute();
        MoveBuildingRequest request = (MoveBuildingRequest) GameData.getInstance().getProtocol(16003);
        MoveTarget target = this.params;
        request.setAmounts(target.oilAmount, target.oreAmount, target.foodAmount, target.steelAmount);
        GameData.getInstance().send(this, 16003);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        int protocolId = protocol.protocolId;
        // Other reply ids, 2026 among them, do nothing here; only 1005 ends the action.
        if (protocolId != 1005) {
            if (protocolId == 16003) {
                GameData.getInstance().send(this, 2026, 1005);
            }
        } else {
            this.activity.hideLoading();
            this.windowManager.closeWindow();
        }
    }
}
