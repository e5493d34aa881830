package app.game.client.ui.panel.collect.dialog;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.config.MovePositionRequest;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * Bookmarks a map tile: sends its position with 15003 (the add beside the list's 15004 delete)
 * and tells the player once it is saved.
 */
public class CollectWindow implements ProtocolListener {

    public final int x;
    public final int y;

    public CollectWindow(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void show() {
        GameActivity.instance.showLoading();
        ((MovePositionRequest) GameData.getInstance().getProtocol(15003)).setPosition(x, y);
        GameData.getInstance().request(this, 15003);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        if (protocol.protocolId == 15003) {
            GameActivity.instance.hideLoading();
            if (protocol.stateCode == 1) {
                MainSceneUi.getInstance().animToast.showToast(R.string.map_add_collection);
            }
        }
    }
}
