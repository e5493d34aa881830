/*
 * Opens a building's suburbs after the server confirms it. open or updateFrom stores the mode and
 * building id, points the cached 14009 and 14010 requests at that building, shows loading, and
 * sends both with this handler as listener. When 14009 completes, handleResult either shows a
 * message, shows a rebuild window, or hands the id and mode to the suburbs scene as its type.
 */
package app.legion.scene;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.config.CapitalObject;
import app.net.packet.event.KindListResponse;
import app.net.packet.event.MultiListResponse;
import app.net.packet.event.OptionalIntResponse;
import app.legion.logistics.CapitalRebuildWindow;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;

public class LegionSelectionHandler implements ProtocolListener {
    public int mode;
    public int buildingId;

    /**
     * updateFrom does the same work, taking the mode and building id from a CapitalObject.
     */
    public void open(int buildingId, int mode) {
        this.mode = mode;
        this.buildingId = buildingId;
        MultiListResponse multiResp = (MultiListResponse) GameData.getInstance().getProtocol(14009);
        multiResp.setId(buildingId);
        KindListResponse kindResp = (KindListResponse) GameData.getInstance().getProtocol(14010);
        kindResp.setId(buildingId);
        GameActivity.instance.showLoading();
        GameData.getInstance().sendRequests(this, 14010, 14009);
    }

    public void updateFrom(CapitalObject msg) {
        this.mode = msg.mode;
        this.buildingId = msg.buildingId;
        MultiListResponse multiResp = (MultiListResponse) GameData.getInstance().getProtocol(14009);
        multiResp.setId(this.buildingId);
        KindListResponse kindResp = (KindListResponse) GameData.getInstance().getProtocol(14010);
        kindResp.setId(this.buildingId);
        GameActivity.instance.showLoading();
        GameData.getInstance().sendRequests(this, 14010, 14009);
    }

    public void handleResult(MultiListResponse resp) {
        // Modes 0 and 2 treat variants 2 and 3 as a rebuild case and variant 1 as a text toast.
        // Every other mode toasts the display text for variants 1 through 5.
        if (this.mode == 0 || this.mode == 2) {
            if (resp.variant == 2 || resp.variant == 3) {
                GameActivity.instance.hideLoading();
                CapitalRebuildWindow rebuildWindow = new CapitalRebuildWindow();
                GameActivity.instance.windowManager.showWindow(rebuildWindow);
                return;
            } else if (resp.variant == 1) {
                GameActivity.instance.hideLoading();
                MainSceneUi.getInstance().animToast.show(resp.text);
                return;
            }
        } else if (resp.variant == 1 || resp.variant == 2 || resp.variant == 3 || resp.variant == 4 || resp.variant == 5) {
            GameActivity.instance.hideLoading();
            MainSceneUi.getInstance().animToast.show(resp.getDisplayText());
            return;
        }
        // Any result not handled above falls through to here; mode 1 with variant 0, for example,
        // does. The suburbs scene's open() then hides the loading indicator itself.
        OptionalIntResponse capitalResp = (OptionalIntResponse) GameData.getInstance().getProtocol(14008);
        capitalResp.hasValue();
        GameActivity.instance.sceneHolder.getSuburbsScene().open(this.buildingId, this.mode);
    }

    @Override
    public void onProtocolFinished(Protocol task) {
        int msgCode = task.protocolId;
        switch (msgCode) {
            // Only the completion of 14009 drives the flow. The completion of 14010 is ignored
            // here.
            case 14009:
                handleResult((MultiListResponse) task);
                return;
            default:
        }
    }
}
