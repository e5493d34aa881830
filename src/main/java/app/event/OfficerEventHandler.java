/*
 * Sends officer and player requests for ten event types and completes each one through a chain of
 * protocol replies. handleMessage always shows the loading indicator, stores the event type and
 * its request object, writes the request's values into the cached packet for the chosen protocol
 * id, and requests it with this object as listener. onProtocolFinished follows up by protocol id.
 * The replies 11012 to 11017 and 11022 to 11024 request 11027, whose reply goes back one window
 * and hides loading, while 8019 replies branch on a result code into further requests. Because
 * eventType and the pending fields are overwritten by each event, every reply is read against the
 * last event handled.
 */
package app.event;

import app.core.message.ActionTask;
import app.core.message.CityRequest;
import app.core.message.GameEvent;
import app.core.message.MessageHandler;
import app.core.message.OfficerRequest;
import app.core.message.PlayerRequest;
import app.core.message.RecallRequest;
import app.core.message.SeedRequest;
import app.game.action.GameUtils;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.protocol.army.CureConfig;
import app.net.city.CureRequest;
import app.net.message.reply.RequestMessage;
import app.protocol.packet.ChatPacket;
import app.protocol.packet.CoinPacket;
import app.protocol.packet.ExpPacket;
import app.protocol.packet.ItemListPacket;
import app.protocol.packet.LevelUpPacket;
import app.protocol.packet.NamePacket;
import app.protocol.packet.OfficerBundle;
import app.protocol.packet.SeedPacket;
import app.net.protocol.reply.PlayerInfo;
import app.ui.alert.AlertManager;
import pendingaction.ConquestAction;
import app.ui.city.officer.OfficerInfoPanel;
import app.ui.city.officer.OfficerPanel;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.battle.dialog.ExitConfirmDialog;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class OfficerEventHandler implements ProtocolListener, MessageHandler, EventHandler {

    public final String eventName = "OfficerEvent";

    /**
     * Type of the most recent event; the replies to the shared ids 1005, 11001, 11002 and 11027
     * switch on it.
     */
    public int eventType;
    /**
     * Written by events 25, 26 and 27; only its officerId is sent.
     */
    public OfficerRequest officerInfo;
    /**
     * Written by events 28 and 29; its value goes into the 11017 or 11016 packet.
     */
    public PlayerRequest itemInfo;
    /**
     * Set only by event 35; an 8019 reply with code 3 revokes its reward.
     */
    public ActionTask pendingMove;
    /**
     * Set by event 80; the 3013 reply reads its kind and amount to adjust the cached gold.
     */
    public RecallRequest resourceInfo;
    public SeedRequest officerList;
    public CityRequest cityInfo;
    /**
     * Holds whichever of pendingMove or pendingSend was set last, so the code 4 paths of the 8019
     * reply revoke that message's reward.
     */
    public ActionTask pendingReward;
    /**
     * Set by event 54; its message mode and args build the toast after the 1005 reply.
     */
    public ActionTask pendingSend;

    public OfficerEventHandler() {
    }

    @Override
    public void handleMessage(GameEvent req) {
        // Loading is shown for every event type, including types that no case below matches.
        GameActivity.instance.showLoading();
        eventType = req.getType();
        switch (eventType) {
            case 23 -> {
                this.officerList = (SeedRequest) req;
                SeedPacket protocol = (SeedPacket) GameData.getInstance().getProtocol(11012);
                protocol.setSeed(officerList.seed);
                GameData.getInstance().request(this, 11012);
            }
            case 36 -> {
                this.cityInfo = (CityRequest) req;

                ItemListPacket protocol = (ItemListPacket) GameData.getInstance().getProtocol(11004);
                protocol.setTimestamp(this.cityInfo.timestamp);
                GameData.getInstance().request(this, 11004);
            }
            case 35 -> {
                this.pendingMove = (ActionTask) req;
                // pendingReward refers to the same task so that the shared 8019 handling can reach
                // it.
                this.pendingReward = this.pendingMove;

                RequestMessage sender = (RequestMessage) GameData.getInstance().getProtocol(8019);
                sender.copyFrom(this.pendingMove.message);
                GameData.getInstance().request(this, 8019);
            }
            case 80 -> {
                resourceInfo = (RecallRequest) req;
                CureRequest cureConfig = (CureRequest) GameData.getInstance().getProtocol(3013);
                cureConfig.setCure(resourceInfo.unitId, resourceInfo.kind, resourceInfo.amount, resourceInfo.level);
                GameData.getInstance().request(this, 3013);
            }
            case 25 -> {
                officerInfo = (OfficerRequest) req;
                ChatPacket protocol = (ChatPacket) GameData.getInstance().getProtocol(11014);
                protocol.setSendTime(officerInfo.officerId);
                GameData.getInstance().request(this, 11014);
            }
            case 26 -> {
                officerInfo = (OfficerRequest) req;
                ExpPacket protocol = (ExpPacket) GameData.getInstance().getProtocol(11013);
                protocol.setExp(officerInfo.officerId);
                GameData.getInstance().request(this, 11013);
            }
            case 27 -> {
                officerInfo = (OfficerRequest) req;
                NamePacket protocol = (NamePacket) GameData.getInstance().getProtocol(11015);
                protocol.setId(officerInfo.officerId);
                GameData.getInstance().request(this, 11015);
            }
            case 28 -> {
                itemInfo = (PlayerRequest) req;
                LevelUpPacket protocol = (LevelUpPacket) GameData.getInstance().getProtocol(11017);
                protocol.setVersion(itemInfo.value);
                GameData.getInstance().request(this, 11017);
            }
            case 29 -> {
                itemInfo = (PlayerRequest) req;
                CoinPacket protocol = (CoinPacket) GameData.getInstance().getProtocol(11016);
                protocol.setGold(itemInfo.value);
                GameData.getInstance().request(this, 11016);

            }
            case 54 -> {
                this.pendingSend = (ActionTask) req;
                this.pendingReward = this.pendingSend;

                RequestMessage sender = (RequestMessage) GameData.getInstance().getProtocol(8019);
                // Unlike event 35, the args are copied along with the message; they are reused
                // later to format the send toast.
                sender.copyFromWithArgs(this.pendingSend.message, this.pendingSend.args);
                GameData.getInstance().request(this, 8019);
            }
        }
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        GameActivity activity = GameActivity.instance;
        // Cases match protocol.protocolId against the same ids that are passed to request() and
        // getProtocol().
        switch (protocol.protocolId) {
            case 1005:
                // 1005 is requested after 8019 codes 14 or 86; only event 54 acts on this reply.
                if (eventType == 54) {
                    activity.windowManager.refreshWindow();
                    activity.hideLoading();
                    // The toast text depends on how the message was sent
                    int sendType = pendingSend.message.mode;
                    String text;
                    if (sendType == 1) {
                        text = activity.getString(R.string.S11062);
                    } else if (sendType == 2) {
                        text = activity.getString(R.string.S11061);
                    } else {
                        // Any other mode formats an empty pattern, so the toast text is empty.
                        text = "";
                    }
                    MainSceneUi.getInstance().animToast.showToast(String.format(text, pendingSend.args));
                }
                break;
            case 8019:
                RequestMessage message = (RequestMessage) protocol;
                // State -2 is checked first and opens the exit confirmation. A length of -1 then
                // marks a failed reply that shows the server text, and a code 4 failure still
                // revokes the pending reward and refreshes the window.
                if (message.stateCode == -2) {
                    GameActivity.instance.hideLoading();
                    AlertManager.show(activity, new ExitConfirmDialog(activity));
                } else if (message.length == -1) {
                    GameActivity.instance.hideLoading();
                    if (message.code == 4) {
                        GameUtils.revokeReward(pendingReward.message);
                        GameActivity.instance.windowManager.refreshWindow();
                    }
                    MainSceneUi.getInstance().animToast.showToast(message.text);
                } else {
                    // A successful reply picks its follow-up by code: 3 reloads 11001, 4 fetches
                    // 11027 and 11002 for the officer, and 14 and 86 fetch 1005; any other code
                    // sends nothing.
                    if (message.code == 3) {
                        GameData.getInstance().request(this, 11001);
                        // The reward is revoked right after the request is queued; the 11001 reply
                        // then refreshes an open OfficerPanel.
                        GameUtils.revokeReward(pendingMove.message);
                    } else if (message.code == 4) {
                        OfficerBundle packet = (OfficerBundle) GameData.getInstance().getProtocol(11002);
                        // The officer id is written before the request so that 11002 goes out
                        // carrying it.
                        packet.setOfficerId(pendingReward.message.sessionTime);
                        GameData.getInstance().request(this, 11027, 11002);

                        GameUtils.revokeReward(pendingReward.message);
                    } else if (message.code == 14) {
                        GameData.getInstance().request(this, 1005);
                    } else if (message.code == 86) {
                        GameData.getInstance().request(this, 1005);
                    }
                }
                break;
            case 3013: {
                // States 2 and 3 end with a toast, and the break leaves the whole switch, so no
                // gold change or action follows.
                if (protocol.stateCode == 2 || protocol.stateCode == 3) {
                    activity.hideLoading();
                    MainSceneUi.getInstance().animToast.showToastById(R.string.S09682);
                    break;
                }
                PlayerInfo info = (PlayerInfo) GameData.getInstance().getProtocol(1005);
                // Kind 1 is taken from the cached player gold locally, so 1000 gold and amount 250
                // leave 750; other kinds change nothing here before ConquestAction(1) runs.
                if (resourceInfo.kind == 1) {
                    info.gold -= resourceInfo.amount;
                }
                new ConquestAction(1).execute();
            }
            break;
            case 3009:
                // Empties the cached 3008 cure list by setting count to 0 and clearing items, then
                // refreshes the window.
                CureConfig cureConfig = (CureConfig) GameData.getInstance().getProtocol(3008);
                cureConfig.count = 0;
                cureConfig.items.clear();
                activity.hideLoading();
                GameActivity.instance.windowManager.refreshWindow();
                break;
            case 11004:
                // Event 36's reply chains 2026 and 11001, and the 11001 reply shows the completion
                // toast.
                GameData.getInstance().request(this, 2026, 11001);
                break;
            case 11042:
                GameData.getInstance().request(this, 11002);
                break;
            case 11001: {
                activity.hideLoading();
                // Any event that reaches 11001 refreshes an open OfficerPanel; event 36 also
                // refreshes tasks, leaves an OfficerInfoPanel and shows a toast.
                TabWindow window = GameActivity.instance.windowManager.getCurrentWindow();
                if (window instanceof OfficerPanel) {
                    window.onRefresh();
                }
                if (eventType == 36) {
                    MainSceneUi.getInstance().refreshTasks();
                    if (window instanceof OfficerInfoPanel) {
                        GameActivity.instance.windowManager.goBack();
                    }
                    MainSceneUi.getInstance().animToast.showToastById(R.string.S10977);
                }
                break;
            }
            case 11002:
                // For event 40 the state of the cached 11022 reply decides the outcome: 0 shows a
                // toast and 1 goes back and refreshes. Loading is hidden after every branch.
                if (eventType == 22) {
                    activity.hideLoading();
                    GameActivity.instance.windowManager.refreshWindow();
                } else if (eventType == 40) {
                    int state = GameData.getInstance().getProtocol(11022).stateCode;
                    if (state == 0) {
                        MainSceneUi.getInstance().animToast.showToastById(R.string.S50132);
                    } else if (state == 1) {
                        GameActivity.instance.windowManager.goBack();
                        GameActivity.instance.windowManager.refreshWindow();
                    }
                }
                activity.hideLoading();
                break;
            case 11027:
                // Officer actions end here: the window goes back and loading is hidden, and event
                // 27 also shows the new name from the cached 11015 packet.
                switch (eventType) {
                    case 23:
                    case 25:
                    case 26:
                    case 28:
                    case 29:
                        activity.windowManager.goBack();
                        break;
                    case 27: {
                        NamePacket packet = (NamePacket) GameData.getInstance().getProtocol(11015);
                        GameActivity.instance.windowManager.goBack();
                        MainSceneUi.getInstance().animToast.showToast(packet.name);
                        break;
                    }
                    default:
                        // Other events return early, so loading is not hidden here; event 35 with
                        // code 4, for example, relies on its 11002 reply to hide it.
                        return;
                }
                activity.hideLoading();
                break;
            case 11012:
            case 11013:
            case 11014:
            case 11015:
            case 11016:
            case 11017:
            case 11022:
            case 11023:
            case 11024: {
                // Each listed reply triggers 11027, so event 26 runs 11013, then 11027, then goes
                // back and hides loading.
                GameData.getInstance().request(this, 11027);
                break;
            }
            default:
                break;
        }
    }
}
