/*
 * Loads item data from the server, then opens the stockpile tab panel. sendRewardRequest shows
 * loading, resets the 12001 message to request id 1 and the 12005 message to item 1, clears both
 * item lists, and requests 8005 with this listener. A successful 8005 reply pushes a new
 * StockpileTabPanel opened on the tab chosen by state. A failed reply shows the server error, and
 * both cases hide loading.
 */
package app.battle.popup;

import com.belleria.war2victory.activity.GameActivity;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.payload.ItemListMessage;
import app.net.message.payload.PagedItemsMessage;
import app.ui.dialog.TabWindow2;
import app.ui.mainscene.MainSceneUi;

public class RewardFlowListener implements ProtocolListener {

    /**
     * Tab index selected when the panel opens; it stays 0 unless setState is called before the
     * 8005 reply arrives.
     */
    private int state = 0;

    public void sendRewardRequest() {
        GameActivity.instance.showLoading();
        PagedItemsMessage pageItems = (PagedItemsMessage) GameData.getInstance().getProtocol(
                12001);
        pageItems.setRequestId(1);
        pageItems.clearItems();
        ItemListMessage msg = (ItemListMessage) GameData.getInstance().getProtocol(
                12005);
        msg.resetItem(1);
        msg.clearItems();
        GameData.getInstance().request(this,8005);
      }

    public void setState(int state) {
        this.state = state;
    }

    public void openRewardPanel() {
        TabWindow2 panel = new StockpileTabPanel();
        panel.selectTab(state);
        GameActivity.instance.windowManager.push(panel);
    }

    @Override
    public void onProtocolFinished(Protocol res) {
        switch (res.protocolId) {
            case 8005:
                if (res.stateCode != 1) {
                    MainSceneUi.getInstance().tipBar.showText(res.errorMessage);
                } else {
                   openRewardPanel();
                }
                GameActivity.instance.hideLoading();
                break;
        }
    }
}
