/*
 * Turns two event types into server requests and finishes each flow from the replies. Event 37
 * sends a copied mail message as protocol 8019, and event 38 sends a charity type as protocol
 * 2020. handleMessage fills the cached outgoing packet, shows the loading indicator and registers
 * this object as the listener. onProtocolFinished then branches on the reply id and, for the 2026
 * reply that both flows share, on eventType. A success chains a 2027 and 2026 request, and the
 * 2026 reply reloads resources, refreshes the window, hides loading and shows a toast.
 */
package app.event;

import app.core.message.CharityData;
import app.core.message.GameEvent;
import app.core.message.MailRequest;
import app.core.message.MessageHandler;
import app.battle.model2.ResourceProducer;
import app.game.action.GameUtils;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.reply.RequestMessage;
import app.net.world.CharityPacket;
import app.ui.alert.AlertManager;
import app.ui.mainscene.MainSceneUi;
import app.battle.dialog.ExitConfirmDialog;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * Each handled event overwrites eventType and its pending field, and the replies read them back,
 * so a reply is read against the most recent event.
 */
public class DispatchEventHandler implements ProtocolListener, MessageHandler, EventHandler {

    /**
     * Set only by event 37; a successful 8019 reply revokes this message's reward.
     */
    public MailRequest pendingTask;
    /**
     * Set only by event 38; its type picks the success toast and its amount fills the type 2
     * toast.
     */
    public CharityData pendingInfo;
    /**
     * Type of the last handled event; the 2026 and 8019 replies switch on it to tell the two flows
     * apart.
     */
    public int eventType;

    public DispatchEventHandler() {
    }

    @Override
    public void handleMessage(GameEvent req) {
        eventType = req.getType();
        switch (eventType) {
            case 37 -> {
                this.pendingTask = (MailRequest) req;

                RequestMessage protocol = (RequestMessage) GameData.getInstance().getProtocol(8019);
                // The cached 8019 packet is filled in place from the mail message, so the request
                // sends that content.
                protocol.copyFrom(this.pendingTask.message);
                GameActivity.instance.showLoading();
                // Passing this as listener routes the 8019 reply to onProtocolFinished below.
                GameData.getInstance().request(this, 8019);

            }
            case 38 -> {
                this.pendingInfo = (CharityData) req;

                CharityPacket protocol = (CharityPacket) GameData.getInstance().getProtocol(2020);
                // Only the charity type is written into the 2020 packet; the amount stays in
                // pendingInfo for the toast.
                protocol.setType(pendingInfo.type);
                GameActivity.instance.showLoading();
                GameData.getInstance().request(this, 2020);

            }
        }
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        switch (protocol.protocolId) {
            case 2020 -> {
                CharityPacket charityPacket = (CharityPacket) protocol;
                // -1 shows the server error. 1 fetches 2027 and 2026, and the 2026 reply hides
                // loading. Any other code only hides loading.
                switch (charityPacket.stateCode) {
                    case -1 -> {
                        GameActivity.instance.hideLoading();
                        MainSceneUi.getInstance().animToast.showToast(charityPacket.errorMessage);
                    }
                    case 1 -> {
                        // This class has no case for 2027, so the flow continues when the 2026
                        // reply arrives.
                        GameData.getInstance().request(this, 2027, 2026);
                    }
                    default -> GameActivity.instance.hideLoading();
                }
            }
            case 2026 -> {
                // Resources are reloaded before the branch, so getStored below reads the reloaded
                // values.
                ResourceProducer.getInstance().reload();
                switch (eventType) {
                    case 38 -> {
                        GameActivity.instance.windowManager.refreshWindow();
                        GameActivity.instance.hideLoading();

                        // The toast appears only when this 2026 reply has state code 1; loading is
                        // hidden either way.
                        if (protocol.stateCode == 1) {
                            if (pendingInfo.type == 1) {
                                MainSceneUi.getInstance().animToast.showToastById(R.string.S09672);
                            } else if (pendingInfo.type == 2) {
                                String text = GameActivity.instance.getResources().getText(R.string.S10049).toString();
                                MainSceneUi.getInstance().animToast.showToast(String.format(text, pendingInfo.amount));
                            }
                        }
                        break;
                    }
                    case 37 -> {
                        GameActivity.instance.windowManager.refreshWindow();
                        RequestMessage message = (RequestMessage) GameData.getInstance().getProtocol(8019);
                        String text = GameActivity.instance.getResources().getText(R.string.S10049).toString();
                        // The kind is read from the cached 8019 packet, not from this reply; with
                        // 500 stored and kind 120 the toast shows 380.
                        int coinNow = (int) ResourceProducer.getInstance().getStored(5) - message.kind;
                        String tip = String.format(text, coinNow);
                        GameActivity.instance.hideLoading();
                        MainSceneUi.getInstance().animToast.showToast(tip);
                        break;
                    }
                }
                ResourceProducer.getInstance().reload();
            }
            case 8019 -> {
                RequestMessage message = (RequestMessage) protocol;

                // Only event 37 sends 8019 in this class, so replies under any other event type do
                // nothing.
                switch (eventType) {
                    case 37:
                        switch (message.stateCode) {
                            case -2 -> {
                                GameActivity.instance.hideLoading();
                                AlertManager.show(GameActivity.instance, new ExitConfirmDialog(GameActivity.instance));
                            }
                            case -1 -> {
                                GameActivity.instance.hideLoading();
                                MainSceneUi.getInstance().animToast.showToast(message.text);
                            }
                            case 1 -> {
                                // State 1 with length 1 revokes the mail's reward and refreshes
                                // through 2027 and 2026; any other length shows the server text
                                // instead.
                                if (message.length == 1) {
                                    GameUtils.revokeReward(pendingTask.message);
                                    GameData.getInstance().request(this, 2027, 2026);
                                } else {
                                    GameActivity.instance.hideLoading();
                                    MainSceneUi.getInstance().animToast.showToast(message.text);
                                }
                            }
                        }
                }
            }
        }
    }
}
