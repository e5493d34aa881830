/*
 * Starts a Xiaomi payment and shows its outcome in a dialog. startPurchase shows the loading
 * indicator, fills a new VoiceConfig order and passes it to startPay. The pay callback posts its
 * result code to handler. handleMessage shows a success or cancel message, and hides the loading
 * indicator for every code. When setPending has set pending, a success also sends request 1015
 * through GameData.
 */
package app.account;

import android.os.Handler;
import android.os.Message;

import app.game.action.DialogHelper;
import app.net.GameData;
import app.net.ServerConfig;
import app.xiaomi.VoiceConfig;
import app.xiaomi.XiaomiPlugin;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;

public class PurchaseManager {
    public static PurchaseManager instance;

    /**
     * Holds the most recent order; each startPurchase call replaces it.
     */
    public VoiceConfig order;
    /**
     * Read only when a payment succeeds; set through setPending before or during a purchase.
     */
    public boolean pending;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    String orderId = (String) msg.obj;
                    DialogHelper.showMessageRes(R.string.purchase_success, null);
                    if (pending) {
                        GameData.getInstance().send(null, 1015);
                    }
                }
                break;

                // -2 shows no message
                case -2:
                    break;

                default:
                    // Every code except 1 and -2 shows the cancel message.
                    DialogHelper.showMessageRes(R.string.prursh_has_cancel, null);
                    break;
            }

            // Runs after every branch, including -2, so each showLoading in startPurchase is
            // paired with this call.
            GameActivity.instance.hideLoading();
        }
    };

    public static PurchaseManager getInstance() {
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    public void startPurchase(int gold, int money, String productDesc, long accountId) {
        GameActivity.instance.showLoading();

        order = new VoiceConfig();
        order.appId = "YOUR_APP_ID";
        order.serverId = String.valueOf(ServerConfig.gameServerId);
        order.serverName = ServerConfig.gameServerName;
        order.appKey = "YOUR_APP_KEY";

        // The arguments go into fields with other names: gold becomes price, money becomes itemId,
        // productDesc becomes userId and accountId becomes extraValue.
        order.price = gold;
        order.itemId = money;
        order.userId = productDesc;
        order.extraValue = accountId;

        order.payChannelId = "002018000";
        order.lgChannelId = "mi_add_zh_002";

        XiaomiPlugin.getInstance().startPay(order, new XiaomiPlugin.PayCallback() {
            @Override
            public void onPayResult(int resultCode) {
                // The code travels as the message's what, so handleMessage runs on handler's
                // thread rather than on the SDK callback's thread.
                handler.sendEmptyMessage(resultCode);
            }
        });
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
