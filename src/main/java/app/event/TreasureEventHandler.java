/*
 * Turns eight event types into server requests and follows each reply chain to a final window
 * change, dialog or toast. handleMessage stores the event and its request, fills the cached packet
 * for the chosen protocol id, shows loading and sends the request with this object as listener.
 * onProtocolFinished dispatches on the reply id. Several ids only request the next step, such as
 * 2019 to 2012, 2004 to 2001 and 16007 to 16006, while the final replies hide loading and update
 * the UI. eventType and stage are overwritten by later events, and the pending fields are read
 * back by the replies that follow.
 */
package app.event;

import app.core.message.ActionTask;
import app.core.message.CampRequest;
import app.core.message.CodeRequest;
import app.core.message.DraftRequest;
import app.core.message.GameEvent;
import app.core.message.MessageHandler;
import app.core.message.RecycleRequest;
import app.core.message.RouteRequest;
import app.net.action.MoveRequest;
import app.battle.model2.ResourceProducer;
import app.game.action.GameUtils;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.net.message.payload.PagedItemsMessage;
import app.net.message.reply.BagReply;
import app.net.message.reply.RequestMessage;
import app.net.message.reply.TreasureItem;
import app.seprotocol.extended.MessageList;
import app.net.treasure.TreasureRouteInfo;
import app.net.treasure.TreasureRouteRequest;
import app.net.data.ArmyIntelList;
import app.net.data.CityEntry;
import app.net.world.DraftPacket;
import app.net.world.SearchPacket;
import app.ui.alert.AlertManager;
import app.bourse.ui.BourseOrderPage;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.RewardAlert;
import app.battle.popup.ItemData;
import app.battle.popup.ShopItemDialog;
import app.battle.dialog.ExitConfirmDialog;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class TreasureEventHandler implements ProtocolListener, MessageHandler, EventHandler {

    public final String eventName = "TreasureEvent";

    /**
     * Type of the last handled event; the 2012, 2003 and 16006 replies branch on it.
     */
    public int eventType;
    /**
     * Set by event 52; its reward is revoked when the 2003 or 2012 reply completes the flow.
     */
    public ActionTask pendingWall;
    /**
     * Set by event 12; the 8005 reply subtracts its request count from its item.
     */
    public RecycleRequest pendingSearch;
    public ActionTask pendingSpoil;
    public RouteRequest pendingRoute;
    public CodeRequest pendingHunt;
    /**
     * Set by event 41; the 16006 reply reads its filter values from this request's order.
     */
    public CampRequest pendingCamp;
    public MoveRequest pendingTrade;
    /**
     * Set by event 50; an 8019 reply with code 17 revokes its reward.
     */
    public ActionTask pendingMail;
    /**
     * Set by event 53; its type is sent with 2019 and then formatted into the success toast.
     */
    public DraftRequest pendingDraft;

    public TreasureEventHandler() {
    }

    @Override
    public void handleMessage(GameEvent req) {
        eventType = req.getType();
        switch (eventType) {
            case 52 -> {
                GameActivity.instance.showLoading();
                this.pendingWall = (ActionTask) req;
                // No packet fields are written for 2016; its reply chains 2027 and 2003.
                GameData.getInstance().request(this, 2016);
            }
            case 12 -> {
                this.pendingSearch = (RecycleRequest) req;

                BagReply packet = (BagReply) GameData.getInstance().getProtocol(8003);
                packet.setRequest(this.pendingSearch.request);
                GameActivity.instance.showLoading();
                // stage is set before the request so that the later 8005 reply is accepted.
                stage = 12;
                GameData.getInstance().request(this, 8003);
            }
            case 53 -> {
                GameActivity.instance.showLoading();
                this.pendingDraft = (DraftRequest) req;
                DraftPacket packet = (DraftPacket) GameData.getInstance().getProtocol(2019);
                packet.setDraft(pendingDraft.type);
                GameData.getInstance().request(this, 2019);
            }

            case 51 -> {
                GameActivity.instance.showLoading();
                this.pendingTrade = (MoveRequest) req;
                SearchPacket protocol = (SearchPacket) GameData.getInstance().getProtocol(2004);
                // moveType is narrowed to byte, so values outside -128 to 127 wrap around.
                protocol.setSearch((byte) pendingTrade.moveType, pendingTrade.posX, pendingTrade.posY);
                GameData.getInstance().request(this, 2004);
            }
            case 41 -> {
                GameActivity.instance.showLoading();
                this.pendingCamp = (CampRequest) req;
                TreasureRouteRequest route = (TreasureRouteRequest) GameData.getInstance().getProtocol(16006);
                route.setRoute(pendingCamp.orderType, pendingCamp.sellerOnly, pendingCamp.unionOnly, pendingCamp.page,
                               pendingCamp.keyword);
                GameData.getInstance().request(this, 16006);
            }
            case 45 -> {
                GameActivity.instance.showLoading();
                this.pendingRoute = (RouteRequest) req;
                TreasureRouteInfo packet = (TreasureRouteInfo) GameData.getInstance().getProtocol(16007);
                packet.setRouteId(pendingRoute.routeId);
                GameData.getInstance().request(this, 16007);

            }
            case 18 -> {
                GameActivity.instance.showLoading();
                this.pendingHunt = (CodeRequest) req;

                MessageList packet = (MessageList) GameData.getInstance().getProtocol(7003);
                packet.setText(pendingHunt.code);
                GameData.getInstance().request(this, 7003);
            }
            case 50 -> {
                GameActivity.instance.showLoading();
                this.pendingMail = (ActionTask) req;
                RequestMessage message = (RequestMessage) GameData.getInstance().getProtocol(8019);
                message.copyFrom(this.pendingMail.message);
                GameData.getInstance().request(this, 8019);
            }


        }
    }

    /**
     * Starts at 0 and becomes 12 only when event 12 is handled, and the 8005 reply is ignored
     * until then; nothing in this class sets it back.
     */
    public int stage = 0;

    @Override
    public void onProtocolFinished(Protocol protocol) {
        switch (protocol.protocolId) {
            case 2001 -> {
                GameActivity.instance.hideLoading();
                ArmyIntelList intelList = (ArmyIntelList) GameData.getInstance().getProtocol(2001);
                // The city found for ServerConfig.cityId supplies the coordinates where the
                // scene is loaded, after the current window is closed.
                CityEntry position = intelList.queryByTime(ServerConfig.cityId);
                GameActivity.instance.windowManager.closeWindow();
                GameActivity.instance.loadScene(position.x, position.y);
            }
            case 2012 -> {
                // Resources are reloaded before the branch. For event 12 the break only leaves the
                // inner switch, so nothing more happens here.
                ResourceProducer.getInstance().reload();
                switch (eventType) {
                    case 12 -> {
                        break;
                    }
                    case 52 -> {
                        GameUtils.revokeReward(pendingWall.message);
                        GameActivity.instance.windowManager.refreshWindow();
                        GameActivity.instance.hideLoading();
                        MainSceneUi.getInstance().animToast.showToastById(R.string.S11003);
                    }
                    case 53 -> {
                        GameActivity.instance.windowManager.refreshWindow();
                        GameActivity.instance.hideLoading();
                        // The draft type from the request fills the S09989 pattern.
                        String text = GameActivity.instance.getString(R.string.S09989);
                        String tip = String.format(text, pendingDraft.type);
                        MainSceneUi.getInstance().animToast.showToast(tip);

                    }
                    default -> {
                        GameActivity.instance.hideLoading();
                    }
                }

            }
            case 2016 -> {
                // State -2 opens the exit confirmation; any other state continues with 2027 and
                // 2003, and the 2003 reply ends event 52.
                if (protocol.stateCode == -2) {
                    GameActivity.instance.hideLoading();
                    AlertManager.show(GameActivity.instance, new ExitConfirmDialog(GameActivity.instance));
                } else {
                    GameData.getInstance().request(this, 2027, 2003);
                }
            }
            // The draft result is followed by 2012, whose reply shows the draft toast for event
            // 53.
            case 2019 -> GameData.getInstance().request(this, 2012);
            case 7003 -> {
                GameActivity.instance.hideLoading();
                new ShopItemDialog(GameActivity.instance, (MessageList) protocol);
            }
            case 8003 -> {
                ((PagedItemsMessage) GameData.getInstance().getProtocol(12001)).setRequestId(1);
                GameData.getInstance().request(this, 12001, 2026, 8005);
            }
            case 8005 -> {
                if (stage != 12) {
                    break;
                }
                GameActivity.instance.hideLoading();

                // The result comes from the cached 8003 reply, not from this 8005 reply.
                BagReply resourceSplitInfo = (BagReply) GameData.getInstance().getProtocol(8003);
                TreasureItem current = pendingSearch.item;
                // 请求成功则弹出窗口并刷新窗口
                if (resourceSplitInfo.stateCode == 1) {
                    // A count of 5 with a request of 3 leaves 2 and goes back one window; a
                    // request of 5 leaves 0 and pops to the root window.
                    current.count -= pendingSearch.request.count;
                    if (current.count <= 0) {
                        GameActivity.instance.windowManager.popToRoot();
                    } else {
                        GameActivity.instance.windowManager.goBack();
                    }
                    GameActivity.instance.windowManager.refreshWindow();
                }
                if (resourceSplitInfo.stateCode == 1) { // 请求成功
                    // item is the reply's own object, so type 4 and removed false are set on it
                    // before it is shown as the single reward.
                    ArrayList<ItemData> rewards = new ArrayList<>();
                    ItemData item = resourceSplitInfo.item;
                    item.type = 4;
                    item.removed = false;
                    rewards.add(item);
                    RewardAlert resourceSplitResultDialog = new RewardAlert(GameActivity.instance, rewards, (byte) 0);
                    resourceSplitResultDialog.show();
                } else {
                    MainSceneUi.getInstance().animToast.showToast(resourceSplitInfo.errorMessage);
                }

            }
            case 8019 -> {
                RequestMessage message = (RequestMessage) protocol;
                // State -2 opens the exit confirmation. Otherwise the code picks the follow-up: 17
                // revokes the mail reward and opens the order page through 2026 and 16001, 24
                // requests 2001, whose reply loads the scene, and 7 requests 2012. Any other code
                // only hides loading.
                if (message.stateCode == -2) {
                    GameActivity.instance.hideLoading();
                    AlertManager.show(GameActivity.instance, new ExitConfirmDialog(GameActivity.instance));
                } else if (message.code == 17) {
                    GameUtils.revokeReward(pendingMail.message);
                    GameData.getInstance().request(this, 2026, 16001);
                } else if (message.code == 24) {
                    GameData.getInstance().request(this, 2001);
                } else if (message.code == 7) {
                    GameData.getInstance().request(this, 2012);
                } else {
                    GameActivity.instance.hideLoading();
                }
            }
            case 2003 -> {
                ResourceProducer.getInstance().reload();
                // Only event 52 revokes its reward and shows the S11003 toast, the same steps the
                // 2012 branch takes for 52.
                if (eventType != 52) {
                    GameActivity.instance.hideLoading();
                } else {
                    GameUtils.revokeReward(pendingWall.message);
                    GameActivity.instance.windowManager.refreshWindow();
                    GameActivity.instance.hideLoading();
                    MainSceneUi.getInstance().animToast.showToastById(R.string.S11003);
                }
            }
            // A city move is followed by 2001, which loads the scene at the moved city.
            case 2004 -> GameData.getInstance().request(this, 2001);
            case 16001 -> {
                GameActivity.instance.hideLoading();
                BourseOrderPage page = new BourseOrderPage();
                // The filter is reset, so the page opens unfiltered after 8019 code 17, 16002,
                // 16005 or a route deletion.
                page.resetFilter();
                GameActivity.instance.windowManager.showWindow(page);
            }
            // Replies 16002 and 16005 take the same refresh path as 8019 code 17.
            case 16002, 16005 -> GameData.getInstance().request(this, 2026, 16001);
            case 16006 -> {
                // A route deletion under event 45 reaches here through the reload in 16007, and it
                // reopens the order page through 2026 and 16001 instead of applying pendingCamp's
                // filter.
                if (eventType == 45) {
                    GameData.getInstance().request(this, 2026, 16001);
                    break;
                }
                BourseOrderPage page = new BourseOrderPage();
                page.setFilter(pendingCamp.order.orderType, pendingCamp.order.unionOnly, pendingCamp.order.sellerOnly,
                               pendingCamp.order.keyword);
                // The page opens on tab 0, with the filter taken from pendingCamp.order.
                page.selectTab(0);
                GameActivity.instance.windowManager.showWindow(page);
                GameActivity.instance.hideLoading();
            }
            case 16007 -> {
                // Reload the route list with the default filter after a deletion
                TreasureRouteRequest request = (TreasureRouteRequest) GameData.getInstance().getProtocol(16006);
                request.setRoute((byte) -1, 0, 0, 1, "");
                // The reply to this request arrives while eventType is still 45, so the 16006 case
                // above chains 2026 and 16001.
                GameData.getInstance().request(this, 16006);
            }
            default -> {
            }
        }
    }
}
