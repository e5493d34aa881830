/*
 * Runs the main game screen overlay through one shared instance. createMainUi inflates the main
 * layout into the container that initUiContainer found, binds each sub-panel and entrance button
 * once, and registers the instance as listener for a set of server protocols kept by GameData.
 * Replies arrive in onProtocolFinished, which sends follow-up requests and shows or hides the
 * entrances for union war, online check, trigger gifts, activity gifts, the wheel and the PVE
 * event. Most of these entrances have an int field that remembers their wanted visibility, because
 * the show and restore scene methods hide the layouts and later reapply those saved values. Most
 * view methods use fields that createMainUi sets, so initUiContainer and then createMainUi must
 * run before them.
 */
package app.ui.mainscene;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import game.protocol.village.RankList;
import app.net.protocol.detail.ReportReply;
import app.game.client.net.protocol.online.CheckCodeCache;
import app.game.client.net.protocol.online.LotteryResetProtocol;
import app.game.client.net.protocol.online.OnlineCheckStartProtocol;
import app.game.client.net.protocol.online.OnlineCheckUrlProtocol;
import app.game.client.net.protocol.online.UnionWarNoticeProtocol;
import app.net.protocol.reply.GiftInfo;
import app.net.protocol.reply.GiftListResponse;
import app.game.client.net.protocol.reply.OnlineCheckRequest;
import app.net.protocol.reply.ProfileReply;
import app.net.protocol.reply.ResourceStore;
import app.game.client.net.protocol.reply.VillageResourceProtocol;
import app.net.msg.TaskInfo;
import app.net.message.task.TaskMessage;
import app.net.server.ServerTimeData;
import app.net.message.data.BagData;
import app.net.message.data.ChangePacket;
import app.net.message.data.PlayerData;
import app.battle.model2.ChannelManager;
import app.tutorial.step.GuideStepManager;
import app.tutorial.step.NewbieGuideView;
import app.game.hud.CountdownView;
import app.game.hud.NewbieTaskTip;
import app.ui.alert.AlertManager;
import app.chat.ui.MiniMessageBar;
import app.ui.checkcode.CheckCodePage;
import app.city.population.CityInfoView;
import ui.menu.MenuButton;
import app.ui.gift.GiftListPage;
import app.ui.gift.LuckyWheelPage;
import app.ui.gift.TriggerListPage;
import app.ui.commander.CommanderHeadPanel;
import app.ui.commander.SceneSwitchBar;
import ui.city.building.CityBuildingListPanel;
import app.ui.sidemenu.MenuItem;
import app.ui.sidemenu.MenuManager;
import app.pve.expedition.PveChallengePage;
import app.ui.resbar.CityResourceBar;
import app.ui.dialog.TabWindow2;
import app.mission.ui.TaskTipBar;
import app.union.ui.UnionWarPage;
import app.ui.chat.ChatMessage;
import app.game.client.ui.logic.map.request.MapModeEnterRequest;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.ui.menu.FlashingMenuButton;
import app.ui.menu.HelpButton;
import app.ui.menu.SlidingButton;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.fightshow.FightBulletin;
import com.belleria.war2victory.layout.view.AnimToast;
import com.belleria.war2victory.layout.view.MapSceneButton;
import com.belleria.war2victory.layout.view.SimpleAnimMenu;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

//游戏主界面
public class MainSceneUi implements ProtocolListener {

    /**
     * Looks up the toast view in the activity's current view tree, so GameActivity.instance must
     * exist and have its content set. All eight alias fields then point at that same AnimToast
     * object.
     */
    public MainSceneUi() {
        if (animToast == null) {
            animToast = (AnimToast) GameActivity.instance
                    .findViewById(R.id.anim_toast);
        }
        tipBar = toast = toastView = toastBar = messageBar = messageView = noticeBar = tips = animToast;
    }

    /**
     * The toast under the other names callers use.
     */
    public AnimToast tipBar, toast, toastView, toastBar, messageBar, messageView, noticeBar, tips;

    /**
     * Same as getInstance: both return the lazily created shared object.
     */
    public static MainSceneUi instance() {
        return getInstance();
    }

    /**
     * An invite sent as a voice message carries the server time in its duration field.
     */
    public static long getDuration() {
        return CountdownView.getServerTime();
    }

    /**
     * Delegates to refreshAll, so it also runs checkTasks against the cached task data.
     */
    public void refreshUi() {
        refreshAll();
    }

    /**
     * Hides only the chat container. The chat bar and its messages stay bound, so showChat can
     * bring them back.
     */
    public void hideChat() {
        if (chatView != null) {
            chatView.setContainerVisibility(View.GONE);
        }
    }

    // The start scene is the legion building scene; the loading scene shows the battlefield.
    public void showStartView() {
        showBattleView();
    }

    /**
     * Delegates to showBattlefield, which hides the main view and brings the battlefield container
     * to the front.
     */
    public void prepareSceneSwitch() {
        showBattlefield();
    }

    /**
     * Saved visibility for the union war and online check entrances. restoreCityView and
     * restoreSceneView apply these values after a scene method has forced the layouts to GONE.
     */
    public int unionWarVisibility = View.GONE,
            onlineCheckVisibility = View.GONE;

    /**
     * Creates the instance on the first call and keeps it in the static field. The constructor
     * needs GameActivity.instance to be ready because it looks up the toast view.
     */
    public static MainSceneUi getInstance() {
        if (instance == null) {
            instance = new MainSceneUi();
        }
        return instance;
    }

    /**
     * Makes the city info view visible before refreshing it. Does nothing until createMainUi has
     * built that view.
     */
    public void refreshCityView() {
        if (cityView != null) {
            cityView.setVisible(true);
            cityView.refreshView();
        }
    }

    /**
     * Refreshes the server time text and shows it. The countdown view is the only view this
     * touches.
     */
    public void refreshMapView() {
        if (severTimeView != null) {
            severTimeView.refreshTime();
            severTimeView.setShown(true);
        }
    }

    /**
     * Reverses hideChat. Does nothing before createMainUi has created the chat bar.
     */
    public void showChat() {
        if (chatView != null) {
            chatView.setContainerVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the tip only while it exists; closeTaskTip sets the field to null.
     */
    public void refreshTaskTip() {
        if (taskTip != null) {
            taskTip.show();
        }
    }

    /**
     * Makes the menu visible once createMainUi has built it.
     */
    public void refreshMenu() {
        if (gameMenu != null) {
            gameMenu.setVisible(true);
        }
    }

    /**
     * The change is posted with runOnUiThread, so callers on any thread can use this. The layout
     * becomes visible only in scene types 0 and 1, but wheelVisibility is set in every case, so a
     * later restore method still shows it.
     */
    public void showWheelLayout() {
        if (wheelLayout != null) {

            GameActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (GameActivity.instance.getCurrentScene().getType() == 0 ||
                            GameActivity.instance.getCurrentScene().getType() == 1) {
                        wheelLayout.setVisibility(View.VISIBLE);
                    }
                    wheelVisibility = View.VISIBLE;
                }
            });
        }
    }

    /**
     * Unlike refreshCityView, this leaves the city view's visibility unchanged.
     */
    public void refreshCityPanel() {
        if (cityView != null) {
            cityView.refreshView();
        }
    }

    /**
     * Refreshes each sub-view that has been created and skips null ones. It then always runs
     * checkTasks, which reads the cached task and profile replies.
     */
    public void refreshAll() {
        if (severTimeView != null) {
            severTimeView.refreshTime();
        }

        if (cityView != null) {
            cityView.refreshView();
        }

        if (chatView != null) {
            chatView.showLatestMessages();
        }

        if (sceneView != null) {
            sceneView.refresh();
        }

        checkTasks();
    }

    /**
     * Saved visibility for the online check entrance of scene type 2. showCityView applies it,
     * while both restore methods force that layout to GONE.
     */
    public int onlineCheckInMapVisibility = View.GONE;

    /**
     * Writes the formatted countdown only into entrances that are on screen now. A hidden layout
     * keeps its old text until a later call finds it visible, or until a 26015 push sets both
     * texts directly.
     */
    public void updateOnlineCheckTime(long time) {
        if (onlineCheckTime != null && onlineCheckLayout.getVisibility() == View.VISIBLE) {
            onlineCheckTime.setText(GameUtils.formatDurationUnit(time));
        }
        if (onlineCheckInMapTime != null && onlineCheckInMapLayout.getVisibility() == View.VISIBLE) {
            onlineCheckInMapTime.setText(GameUtils.formatDurationUnit(time));
        }
    }

    /**
     * Saved visibility for the PVE event entrance. It is set from the event window in the 21008
     * reply and by updatePveTime.
     */
    public int pveVisibility = View.GONE;

    /**
     * A positive time keeps the entrance up and rewrites its text on each call. The first positive
     * call after it was GONE also shows the layout, but only in scene types 0 and 1. Zero or a
     * negative time hides it and clears the saved field. For example, calls with 3, 2, 1 and 0 set
     * the text three times and then hide the entrance.
     */
    public void updatePveTime(long time) {
        if (time > 0) {
            // Because of this check, the scene test and setVisibility run once each time the
            // entrance appears, not on every tick.
            if (pveVisibility != View.VISIBLE) {
                pveVisibility = View.VISIBLE;
                if (GameActivity.instance.getCurrentScene().getType() == 0 ||
                        GameActivity.instance.getCurrentScene().getType() == 1) {
                    pveLayout.setVisibility(View.VISIBLE);
                }


            }
            pveTime.setText(GameUtils.formatDurationUnit(time));
        } else {
            pveVisibility = View.GONE;
            pveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载主界面的任务指引信息
     */
    public final void checkTasks() {
        // Works only from cached replies: the TaskMessage held as protocol 10006 and the
        // ProfileReply held as 1017. No request is sent, so both must already be in GameData.
        TaskMessage tm = (TaskMessage) GameData.getInstance().getProtocol(10006);
        ArrayList<TaskInfo> tasks = tm.tasks;
        // When tutorialState is 0 and tasks exist, guide step 28 is shown first. If the guide is
        // active afterwards, the method returns, so the task tip is not shown on top of the guide.
        if (((ProfileReply) GameData.getInstance().getProtocol(1017)).tutorialState == 0L
                && tasks != null && tasks.size() != 0) {
            NewbieGuideView.getInstance().showStep(
                    GuideStepManager.getInstance().createStep(28),
                    true);

            if (NewbieGuideView.isGuideActive()) {
                return;
            }
        }

        // With tasks, the tip is shown and every task is passed to GuideStepManager.handleEvent.
        // Each task with status 1 calls showTasks, so two such tasks call it twice. With a null or
        // empty list the tip is destroyed and its field cleared, which lets createMainUi build a
        // new tip later.
        if (tasks != null && tasks.size() > 0) {
            refreshTaskTip();
            ArrayList<TaskInfo> currentTasks = tm.tasks;
            int size = currentTasks.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    TaskInfo ti = currentTasks.get(i);
                    if (ti.status == 1) {
                        showTasks();
                    }
                    GuideStepManager.getInstance().handleEvent(ti);
                }
            }
        } else {
            closeTaskTip();
        }
    }

    /**
     * Takes the remaining trigger gift time. A positive value only updates the text. At zero or
     * below it marks a 1035 request as in flight and sends it. The 1035 case of onProtocolFinished
     * then shows the next gift or hides the entrance, and clears the flag, which meanwhile makes
     * 26016 pushes skip their own 1035 request.
     */
    public void updateTriggerTime(long time) {
        if (time > 0L) {
            triggerTime.setText(GameUtils.formatDurationUnit(time));
        } else {
            ResourceStore.requesting = true;
            GameData.getInstance().request(this, 1035);
        }
    }

    /**
     * Passes the message to the chat bar when it exists. Messages that arrive before createMainUi
     * are dropped here.
     */
    public void handleChatMessage(ChatMessage message) {
        if (chatView != null) {
            chatView.addMessage(message);
        }
    }

    /**
     * Needs gameMenu, which createMainUi creates.
     */
    public void updateMenuItem(MenuItem menu) {
        gameMenu.addItem(menu);
    }

    public void clearChat() {
        if (chatView != null) {
            chatView.clearMessages();
        }
    }

    /**
     * The toast found in the constructor. Besides its aliases, it shows the error texts from the
     * 5001, 22029 and 21008 replies.
     */
    public AnimToast animToast;

    @Override
    public void onProtocolFinished(Protocol protocol) {
        // Each case handles one reply by protocol id. Several cases only send a follow-up request
        // whose reply comes back into this method, as with 26019 then 22001, 5001 then 5055, and
        // 26015 then 1033. Ids without a case, 1033 included, are ignored.
        switch (protocol.protocolId) {
            // Clears the finished flag on the cached 22001 object before asking for it again, so
            // an old true value is not read as the new state. The 22001 case hides the wheel
            // entrance when the flag is still false.
            case 26019: {
                ((ReportReply) GameData.getInstance().getProtocol(22001)).finished = false;
                GameData.getInstance().request(this, 22001);
                break;
            }
            case 1032: {
                // Sent with no listener, so nothing in this class reacts to the 1015 reply.
                GameData.getInstance().request(null, 1015);
                break;
            }
            case 1035: {
                // A count above zero means trigger gifts exist. The icon's click listener is
                // replaced so a tap opens the gifts through the resource manager, and the first
                // value in the gifts map's iteration order supplies the countdown text. A count of
                // zero hides the layout. In both cases requesting is cleared at the end, so a
                // later timeout or 26016 push can send 1035 again.
                ResourceStore rs = (ResourceStore) protocol;
                if (rs.count > 0) {
                    if (triggerIcon != null) {
                        triggerIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GameActivity.instance.resourceManager.showTriggerGifts();
                            }
                        });

                        if (GameActivity.instance.getCurrentScene().getType() == 0 ||
                                GameActivity.instance.getCurrentScene().getType() == 1) {
                            triggerGiftLayout.setVisibility(View.VISIBLE);
                        }
                        triggerGiftVisibility = View.VISIBLE;
                        triggerTime
                                .setText(GameUtils
                                        .formatDurationUnit(((GiftInfo) rs.gifts.values().toArray()[0]).remainingTime));

                        // Within this class, autoOpen is set to true only in the delayed 26016
                        // path, so refreshes from createMainUi and updateTriggerTime never open a
                        // window by themselves.
                        if (ResourceStore.autoOpen) {
                            int tab = rs.getTabIndex();
                            // Only a non-negative tab index opens the window. autoOpen is cleared
                            // afterwards in every case, so this branch does not retry an open it
                            // deferred or skipped.
                            if (tab > -1) {
                                int scene = GameActivity.instance.getCurrentScene().getType();
                                // The window opens only in scene types 0, 1 or 2, and only when no
                                // other window, alert, guide or loading screen is showing.
                                // Otherwise giftPending is set to true instead.
                                if ((scene != 0 && scene != 1 && scene != 2)
                                        || GameActivity.instance.windowManager.hasOpenWindow()
                                        || AlertManager.isVisible()
                                        || NewbieGuideView.isGuideActive()
                                        || GameActivity.instance.isLoadingVisible()) {
                                    // 当前不便弹窗，稍后再打开
                                    giftPending = true;
                                } else {
                                    // The trigger list opens on the tab chosen by the reply, and
                                    // giftPending is cleared.
                                    TabWindow2 window = new TriggerListPage(null);
                                    window.selectTab(tab);
                                    GameActivity.instance.windowManager.open(window);
                                    giftPending = false;
                                }
                            }
                            ResourceStore.autoOpen = false;
                        }
                    }
                } else {
                    triggerGiftVisibility = View.GONE;
                    triggerGiftLayout.setVisibility(View.GONE);
                }
                ResourceStore.requesting = false;
                break;
            }
            case 26009: {
                // The button and entrance exist only after createMainUi. Before that this push
                // changes nothing here, and updateUnionWar later sets the state from cached data
                // when the UI is built.
                if (unionWarButton != null) {
                    unionWarButton.setImageResource(R.drawable.juntuanzhan1);
                    unionWarEntrance.setVisibility(View.VISIBLE);
                    unionWarVisibility = View.VISIBLE;
                }
                break;
            }
            case 5001: {
                // Reply to the union war button's check. For type 1, the first entry's sex field
                // decides. With value 1, online must be true before 5055 is sent with change type
                // 3; otherwise a toast is shown instead of the request. Any other value sends 5055
                // directly. For other types this case does nothing.
                BagData bd = (BagData) protocol;
                if (bd.type == 1) {
                    PlayerData player = bd.itemsA.get(0);
                    if (player.sex == 1) {
                        if (player.online) {
                            ((ChangePacket) GameData.getInstance().getProtocol(5055)).setChangeType((byte) 3);
                            GameData.getInstance().request(this, 5055);
                        } else {
                            GameActivity.instance.hideLoading();
                            animToast.showToastById(R.string.nv01s737);
                        }
                    } else {
                        ((ChangePacket) GameData.getInstance().getProtocol(5055)).setChangeType((byte) 3);
                        GameData.getInstance().request(this, 5055);
                    }
                }
                break;
            }
            case 5055: {
                // Ends the chain the union war button starts with 5001. The loading indicator
                // shown at tap time is hidden and the union war page opens.
                GameActivity.instance.hideLoading();
                UnionWarPage window = new UnionWarPage(
                        GameActivity.instance);
                GameActivity.instance.windowManager.open(window);
                break;
            }
            case 26014: {
                // Sent without a listener; this class does not handle the 5062 reply.
                GameData.getInstance().request(null, 5062);
                break;
            }
            case 26015: {
                // Copies codeId and code from the pushed cache into the cached 1033 request, then
                // sends it.
                CheckCodeCache cccc = (CheckCodeCache) protocol;
                ((OnlineCheckRequest) GameData.getInstance().getProtocol(1033)).setParams(cccc.codeId, cccc.code);
                GameData.getInstance().request(this, 1033);
                // The entrance shown depends on the scene: types 0 and 1 use the main layout, type
                // 2 the map layout, and other types neither. Both saved fields become VISIBLE so a
                // later scene change shows the right one. Both texts and the CountdownView pending
                // time start from remainingTime.
                if (onlineCheckButton != null) {
                    onlineCheckButton.setImageResource(R.drawable.online_check_entrance);

                    if (GameActivity.instance.getCurrentScene().getType() == 0 ||
                            GameActivity.instance.getCurrentScene().getType() == 1) {
                        onlineCheckLayout.setVisibility(View.VISIBLE);
                    } else if (GameActivity.instance.getCurrentScene().getType() == 2) {
                        onlineCheckInMapLayout.setVisibility(View.VISIBLE);
                    }
                    onlineCheckVisibility = View.VISIBLE;
                    onlineCheckInMapVisibility = View.VISIBLE;
                    onlineCheckTime.setText(GameUtils.formatDurationUnit(cccc.remainingTime));
                    onlineCheckInMapTime.setText(GameUtils.formatDurationUnit(cccc.remainingTime));
                    CountdownView.setPendingMillis(cccc.remainingTime);
                }
                break;
            }
            case 26016: {
                // The requesting flag drops repeated pushes while a 1035 request is pending, and
                // the 1035 case clears it. The request runs 200 ms later on a Handler bound to the
                // calling thread's Looper. autoOpen is set just before it, so that reply may open
                // the trigger list.
                if (!ResourceStore.requesting) {
                    ResourceStore.requesting = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ResourceStore.autoOpen = true;
                            GameData.getInstance().request(MainSceneUi.this, 1035);
                        }
                    }, 200L);
                }
                break;
            }
            case 1036: {
                // Replaces the click listener set in createMainUi, which opened GiftListPage, with
                // one that shows activity gifts through the resource manager and hides the red dot
                // inside the layout. The time text is cleared. A count of zero leaves the entrance
                // as it was.
                GiftListResponse giftList = (GiftListResponse) protocol;
                if (giftList.count > 0) {
                    if (activityGiftButton != null) {
                        activityGiftButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GameActivity.instance.resourceManager.showActivityGifts();

                                activityGiftLayout.findViewById(R.id.gift_red).setVisibility(View.GONE);
                            }
                        });

                        if (GameActivity.instance.getCurrentScene().getType() == 0 ||
                                GameActivity.instance.getCurrentScene().getType() == 1) {
                            activityGiftLayout.setVisibility(View.VISIBLE);
                        }
                        activityGiftVisibility = View.VISIBLE;
                        activityGiftTime.setText("");
                    }
                }
                break;
            }
            case 22001: {
                // A false finished flag hides the wheel entrance and clears its saved field. A
                // true flag leaves both unchanged.
                ReportReply r = (ReportReply) protocol;
                if (!r.finished) {
                    if (wheelLayout != null) {
                        wheelVisibility = View.GONE;
                        wheelLayout.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case 22029: {
                // Reply to a tap on the wheel icon. The loading indicator from the tap is hidden
                // in both outcomes. State code 1 then opens the wheel page; any other code shows
                // the server's error and removes the entrance.
                GameActivity.instance.hideLoading();
                if (protocol.stateCode == 1) {
                    LuckyWheelPage wheelPage = new LuckyWheelPage(
                            GameActivity.instance);
                    GameActivity.instance.windowManager.open(wheelPage);
                } else {
                    animToast.showToast(protocol.errorMessage);
                    wheelLayout.setVisibility(View.GONE);
                    wheelVisibility = View.GONE;
                }
                break;
            }
            case 26024: {
                // 26024 and 26025 only send requests 3008 and 3010. Neither reply has a case, so
                // both fall through to default.
                GameData.getInstance().request(this, 3008);
                break;
            }
            case 26025: {
                GameData.getInstance().request(this, 3010);
                break;
            }
            case 26026: {
                // Fetches 21008 with its own listener, so the reply does not come back through
                // this switch. The entrance is shown only while the server time lies within
                // [startTime, endTime]. For example, start 1000, end 5000 and server time 3000
                // show it with text formatted from 2000. A state code other than 1 changes
                // nothing.
                GameData.getInstance().request(new ProtocolListener() {
                    @Override
                    public void onProtocolFinished(Protocol protocol) {
                        if (pveLayout != null) {
                            RankList rank = (RankList) protocol;
                            if (rank.stateCode == 1) {
                                ServerTimeData stdata = (ServerTimeData) GameData.getInstance().getProtocol(1);
                                long time = stdata.serverTime;
                                if (time >= rank.startTime && time <= rank.endTime) {
                                    pveVisibility = View.VISIBLE;
                                    if (GameActivity.instance.getCurrentScene().getType() == 0 ||
                                            GameActivity.instance.getCurrentScene().getType() == 1) {
                                        pveLayout.setVisibility(View.VISIBLE);
                                    }
                                    pveTime.setText(GameUtils.formatDurationUnit(rank.endTime - stdata.serverTime));
                                } else {
                                    pveVisibility = View.GONE;
                                    pveLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }, 21008);
                break;
            }
            default:
                break;
        }
    }

    /**
     * hideMainView also hides the server time. getBattlefieldLayout inflates the layout into
     * battlefieldContainer on first use, and bringToFront draws the container above its siblings.
     * createMainUi must already have set battlefieldContainer.
     */
    public void showBattlefield() {
        hideMainView();
        getBattlefieldLayout();
        battlefieldContainer.setVisibility(View.VISIBLE);
        battlefieldContainer.bringToFront();
    }

    /**
     * Hides the entrance layouts directly but keeps their saved fields, so a restore method can
     * bring them back. The city view switches to occupied mode, the switch bar gets (1, 5), and
     * the resource bar and building list panel are hidden.
     */
    public void showBattleView() {
        mapPositionButton.setVisibility(View.GONE);
        onlineCheckInMapLayout.setVisibility(View.GONE);
        backCityButton.setVisibility(View.VISIBLE);
        battlefieldContainer.setVisibility(View.GONE);
        showMainView();
        cityView.setModeOccupied();

        unionWarEntrance.setVisibility(View.GONE);
        onlineCheckLayout.setVisibility(View.GONE);
        triggerGiftLayout.setVisibility(View.GONE);
        activityGiftLayout.setVisibility(View.GONE);
        wheelLayout.setVisibility(View.GONE);

        changeSceneView.setScene(1, 5);
        if (cityButtons != null) {
            cityButtons.setVisible(false);
        }
        CityBuildingListPanel.getInstance().setContainerVisible(false);
    }

    /**
     * Same setup as showBattleView, except the city view and the scene switch are enabled only
     * when isCellEmpty is true, and the switch bar gets (1, 6).
     */
    public void showMapMode(boolean isCellEmpty) {
        mapPositionButton.setVisibility(View.GONE);
        onlineCheckInMapLayout.setVisibility(View.GONE);
        backCityButton.setVisibility(View.VISIBLE);
        battlefieldContainer.setVisibility(View.GONE);
        showMainView();

        unionWarEntrance.setVisibility(View.GONE);
        onlineCheckLayout.setVisibility(View.GONE);
        triggerGiftLayout.setVisibility(View.GONE);
        activityGiftLayout.setVisibility(View.GONE);
        wheelLayout.setVisibility(View.GONE);

        cityView.setModeEnabled(isCellEmpty);
        changeSceneView.setScene(1, 6);
        changeSceneView.setSwitchEnabled(isCellEmpty);
        if (cityButtons != null) {
            cityButtons.setVisible(false);
        }
        CityBuildingListPanel.getInstance().setContainerVisible(false);
    }

    /**
     * Shows the map position button and applies onlineCheckInMapVisibility to the map online check
     * layout. Every main-layout entrance, PVE included, is hidden without changing its saved
     * field. The back button is hidden and the switch bar gets (0, 2). createMainUi must already
     * have set cityButtons.
     */
    public void showCityView() {
        battlefieldContainer.setVisibility(View.GONE);
        showMainView();

        cityView.setModeNormal();
        cityButtons.hide();
        mapPositionButton.setVisibility(View.VISIBLE);
        onlineCheckInMapLayout.setVisibility(onlineCheckInMapVisibility);

        unionWarEntrance.setVisibility(View.GONE);
        onlineCheckLayout.setVisibility(View.GONE);
        triggerGiftLayout.setVisibility(View.GONE);
        activityGiftLayout.setVisibility(View.GONE);
        wheelLayout.setVisibility(View.GONE);
        pveLayout.setVisibility(View.GONE);

        backCityButton.setVisibility(View.GONE);
        changeSceneView.setScene(0, 2);
        CityBuildingListPanel.getInstance().setContainerVisible(false);
    }

    /**
     * Applies each saved visibility field back to its layout, forces the map online check layout
     * to GONE, and shows the building list panel. The resource buttons return through show(), and
     * the switch bar gets (0, 0).
     */
    public void restoreCityView() {
        showMainView();

        unionWarEntrance.setVisibility(unionWarVisibility);
        onlineCheckLayout.setVisibility(onlineCheckVisibility);
        onlineCheckInMapLayout.setVisibility(View.GONE);
        triggerGiftLayout.setVisibility(triggerGiftVisibility);
        activityGiftLayout.setVisibility(activityGiftVisibility);
        wheelLayout.setVisibility(wheelVisibility);
        pveLayout.setVisibility(pveVisibility);

        battlefieldContainer.setVisibility(View.GONE);

        cityView.setModeNormal();
        cityButtons.show();
        mapPositionButton.setVisibility(View.GONE);
        backCityButton.setVisibility(View.GONE);
        changeSceneView.setScene(0, 0);
        CityBuildingListPanel.getInstance().setContainerVisible(true);
    }

    /**
     * Same as restoreCityView, except it hides the battlefield before showing the main view, calls
     * cityButtons.showAgain(), and sets the switch bar to (0, 1).
     */
    public void restoreSceneView() {
        battlefieldContainer.setVisibility(View.GONE);
        showMainView();

        unionWarEntrance.setVisibility(unionWarVisibility);
        onlineCheckLayout.setVisibility(onlineCheckVisibility);
        onlineCheckInMapLayout.setVisibility(View.GONE);
        triggerGiftLayout.setVisibility(triggerGiftVisibility);
        activityGiftLayout.setVisibility(activityGiftVisibility);
        wheelLayout.setVisibility(wheelVisibility);
        pveLayout.setVisibility(pveVisibility);

        cityView.setModeNormal();
        cityButtons.showAgain();
        mapPositionButton.setVisibility(View.GONE);
        backCityButton.setVisibility(View.GONE);
        changeSceneView.setScene(0, 1);
        CityBuildingListPanel.getInstance().setContainerVisible(true);
    }

    /**
     * Called by checkTasks and refreshTasks for each task with status 1. Does nothing after
     * closeTaskTip.
     */
    public void showTasks() {
        if (taskTip != null) {
            taskTip.showReadyAnimation();
        }
    }

    /**
     * Inflates the layout once and caches it; it fills battlefieldContainer, which must already be
     * set. Later calls return the cached view without adding it again.
     */
    public View getBattlefieldLayout() {
        if (battlefieldLayout == null) {
            battlefieldLayout = (RelativeLayout) LayoutInflater.from(
                    GameActivity.instance).inflate(
                    R.layout.battlefield_layout, null);
            battlefieldContainer.addView(battlefieldLayout,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return battlefieldLayout;
    }

    public CountdownView getSeverTimeView() {
        return severTimeView;
    }

    public NewbieTaskTip getTaskTipView() {
        return taskTip;
    }

    /**
     * Returns INVISIBLE before createMainUi has inflated the main view, which is the same value
     * callers see after hideMainView.
     */
    public int getMainViewVisibility() {
        return mainView != null ? mainView.getVisibility() : View.INVISIBLE;
    }

    /**
     * Uses INVISIBLE rather than GONE, so the main view keeps its space in the container. The
     * server time is hidden with it, and showMainView turns both back on.
     */
    public void hideMainView() {
        mainView.setVisibility(View.INVISIBLE);
        severTimeView.setShown(false);
    }

    /**
     * The saved-field check makes repeated calls do nothing once the entrance is GONE.
     */
    public void hidePveLayout() {
        if (pveVisibility != View.GONE) {
            pveVisibility = View.GONE;
            pveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Destroys the tip and clears the field. refreshTaskTip, showTasks and refreshTasks then do
     * nothing until createMainUi makes a new tip.
     */
    public void closeTaskTip() {
        if (taskTip != null) {
            taskTip.destroy();
            taskTip = null;
        }
    }

    /**
     * Each part is created only when its field is null, so repeated calls reuse existing views.
     * The bindView call, the listener registrations, the 1036 and 1035 requests and the refresh at
     * the end run on every call. initUiContainer must run first, because uiContainer receives the
     * inflated main view.
     */
    public void createMainUi() {
        if (mainView == null) {
            mainView = LayoutInflater.from(GameActivity.instance).inflate(
                    R.layout.game_main_ui_layout, null);
            uiContainer.addView(mainView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        uiContainer.setVisibility(View.VISIBLE);
        // Runs on every call, including calls where mainView already existed.
        CityBuildingListPanel.getInstance().bindView(mainView);
        if (gameMenu == null) {
            // The activity's event listeners are registered only when the menu is first created.
            gameMenu = MenuManager.getOrCreate((SimpleAnimMenu) mainView.findViewById(R.id.game_menu));
            GameActivity.instance.registerEventListeners();
        }
        if (activitiesButton == null) {
            activitiesButton = new FlashingMenuButton((ImageButton) mainView.findViewById(R.id.icon_activities));
        }
        if (fightShowButton == null) {
            fightShowButton = new MenuButton(GameActivity.instance, (ImageButton) mainView.findViewById(R.id.icon_fightshow));
            fightBulletin = (FightBulletin) mainView.findViewById(R.id.fightbulletin);
        }
        if (allianceHelpButton == null) {
            allianceHelpButton = new HelpButton((ImageButton) mainView.findViewById(R.id.icon_alliancehelp));
        }
        if (playerBuffButton == null) {
            playerBuffButton = new SlidingButton((ImageButton) mainView.findViewById(R.id.icon_player_buff));
        }
        if (mapPositionButton == null) {
            mapPositionButton = (MapSceneButton) mainView.findViewById(R.id.map_position_button);
            mapPositionButton.setDotPositions(0, 0, 0, 0, 1, 1);
            // A tap plays the button sound and sends a request to enter map mode.
            mapPositionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);
                    new MapModeEnterRequest().send();
                }
            });
        }
        if (severTimeView == null) {
            TextView severTimeText = (TextView) mainView.findViewById(R.id.severtime);
            // The countdown view is created only when the layout contains the severtime text view;
            // otherwise severTimeView stays null.
            if (severTimeText != null) {
                severTimeView = CountdownView.getInstance(severTimeText,
                        GameActivity.instance);
            }
        }
        if (unionWarButton == null) {
            // 先从缓存中取数据绘制
            final BagData bd = (BagData) GameData.getInstance().getProtocol(5001);
            // The cached 5001 reply draws the entrance right away through updateUnionWar, and this
            // instance starts listening for 26009 pushes. The click handler keeps that same cached
            // object, so its type at tap time decides between a new 5001 request with loading
            // shown and a toast.
            UnionWarNoticeProtocol ur = (UnionWarNoticeProtocol) GameData
                    .getInstance().getProtocol(26009);
            ur.addListener(this);

            unionWarEntrance = (RelativeLayout) mainView.findViewById(R.id.entrance_button);
            unionWarButton = (ImageView) mainView.findViewById(R.id.union_war_button);
            unionWarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);
                    // 发起检查， 回来后执行操作
                    if (bd.type == 1) {
                        GameActivity.instance.showLoading();
                        GameData.getInstance().request(MainSceneUi.this, 5001);
                    } else {
                        animToast.showToastById(R.string.nv01s731);
                    }
                }
            });

            // Needs unionWarButton and unionWarEntrance, which are assigned just above.
            updateUnionWar(bd);
        }
        if (cityView == null) {
            cityView = new CityInfoView((ViewGroup) mainView.findViewById(R.id.city));
        }
        if (sceneView == null) {
            sceneView = new CommanderHeadPanel(GameActivity.instance);
        }
        if (chatView == null) {
            // chatView and channelView refer to the same bar. The chat dispatcher is initialised
            // only when the bar is first created.
            chatView = MiniMessageBar.getInstance((ViewGroup) mainView.findViewById(R.id.chat));
            channelView = chatView;
            GameActivity.instance.chatDispatcher.init();
        }
        if (taskTip == null) {
            // Creating the tip runs checkTasks at once. That may show guide step 28, or destroy
            // the new tip again when there are no tasks.
            taskTip = NewbieTaskTip.getInstance(GameActivity.instance,
                    (ViewGroup) mainView.findViewById(R.id.task_tip));
            checkTasks();
        }
        if (bottomBar == null) {
            bottomBar = new TaskTipBar(mainView);
        }
        if (changeSceneView == null) {
            changeSceneView = new SceneSwitchBar((ViewGroup) mainView.findViewById(R.id.change_scene_view),
                    GameActivity.instance);
        }

        if (backCityButton == null) {
            backCityButton = (ImageButton) mainView.findViewById(R.id.back_city_button);
            backCityButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);
                    GameActivity.instance.restartGame();
                }
            });
        }
        if (battlefieldContainer == null) {
            // Looked up in the activity's view tree rather than in mainView.
            battlefieldContainer = (FrameLayout) GameActivity.instance
                    .findViewById(R.id.battlefield);
        }

        if (cityButtons == null) {
            cityButtons = CityResourceBar.getInstance();
            cityButtons.bindActivity(GameActivity.instance);
        }

        if (giftIcon == null) {
            giftIcon = mainView.findViewById(R.id.icon_gift);
            // This tap handler only plays the button sound.
            giftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);
                }
            });
        }

        if (onlineCheckButton == null) {
            // Both online check entrances start GONE, together with their saved fields; a 26015
            // push turns them on. A tap opens CheckCodePage with window animation turned off.
            onlineCheckLayout = (RelativeLayout) mainView.findViewById(R.id.online_check);
            onlineCheckButton = (ImageView) onlineCheckLayout.findViewById(R.id.online_check_button);
            onlineCheckTime = (TextView) onlineCheckLayout.findViewById(R.id.online_check_time);

            onlineCheckButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);
                    CheckCodePage checkCodePage = new CheckCodePage(GameActivity.instance, null);
                    GameActivity.instance.windowManager.setAnimated(false);
                    GameActivity.instance.windowManager.open(checkCodePage);
                }
            });
            onlineCheckLayout.setVisibility(View.GONE);
            onlineCheckVisibility = View.GONE;
        }

        if (onlineCheckInMapButton == null) {
            onlineCheckInMapLayout = (RelativeLayout) mainView.findViewById(R.id.online_check_in_map_scene);
            onlineCheckInMapButton = (ImageView) onlineCheckInMapLayout.findViewById(R.id.online_check_button_in_map_scene);
            onlineCheckInMapTime = (TextView) onlineCheckInMapLayout.findViewById(R.id.online_check_time_in_map_scene);

            onlineCheckInMapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);
                    CheckCodePage checkCodePage = new CheckCodePage(GameActivity.instance, null);
                    GameActivity.instance.windowManager.setAnimated(false);
                    GameActivity.instance.windowManager.open(checkCodePage);
                }
            });
            onlineCheckInMapLayout.setVisibility(View.GONE);
            onlineCheckInMapVisibility = View.GONE;
        }

        // The click listener set here opens GiftListPage. A 1036 reply with gifts replaces it.
        if (activityGiftLayout == null) {
            activityGiftLayout = (RelativeLayout) mainView.findViewById(R.id.activity_gift);
            activityGiftVisibility = View.GONE;
            activityGiftLayout.setVisibility(View.GONE);
            activityGiftButton = (ImageView) activityGiftLayout.findViewById(R.id.activity_gift_button);
            activityGiftTime = (TextView) activityGiftLayout.findViewById(R.id.activity_gift_time);

            activityGiftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);
                    // 显示礼品界面
                    GiftListPage window = new GiftListPage(null);
                    GameActivity.instance.windowManager.open(window);
                }
            });
        }

        // Starts hidden. A 1035 reply with gifts replaces this click listener.
        if (triggerGiftLayout == null) {
            triggerGiftLayout = (RelativeLayout) mainView.findViewById(R.id.trigger_gift_layout);
            triggerGiftVisibility = View.GONE;
            triggerGiftLayout.setVisibility(View.GONE);
            triggerIcon = (ImageView) triggerGiftLayout.findViewById(R.id.trigger_icon);
            triggerTime = (TextView) triggerGiftLayout.findViewById(R.id.trigger_time);

            triggerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);
                    TriggerListPage triggerPage = new TriggerListPage(null);
                    GameActivity.instance.windowManager.open(triggerPage);
                }
            });
        }
        // A tap submits 22029 and shows loading. The 22029 case hides loading and either opens the
        // wheel page or removes the entrance.
        if (wheelLayout == null) {
            wheelLayout = (RelativeLayout) mainView.findViewById(R.id.wheel_layout);
            wheelVisibility = View.GONE;
            wheelLayout.setVisibility(View.GONE);
            wheelIcon = (ImageView) wheelLayout.findViewById(R.id.wheel_icon);
            wheelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);
                    GameData.getInstance().submit(true, MainSceneUi.this, 22029);
                    GameActivity.instance.showLoading();
                }
            });

        }
        if (pveLayout == null) {
            pveLayout = (RelativeLayout) mainView.findViewById(R.id.pve_layout);

            // The initial state comes from the cached 21008 reply and the cached server time held
            // as protocol 1. For example, start 100 and end 200 show the entrance at time 150 and
            // hide it at 250. With any state code other than 1, the layout keeps its XML
            // visibility and pveVisibility keeps its current value.
            RankList rank = (RankList) GameData.getInstance().getProtocol(21008);
            if (rank.stateCode == 1) {
                long time = ((ServerTimeData) GameData.getInstance().getProtocol(1)).serverTime;
                if (time >= rank.startTime && time <= rank.endTime) {
                    pveVisibility = View.VISIBLE;
                    pveLayout.setVisibility(View.VISIBLE);
                } else {
                    pveVisibility = View.GONE;
                    pveLayout.setVisibility(View.GONE);
                }
            }
            pveIcon = (ImageView) pveLayout.findViewById(R.id.pve_icon);
            // A tap fetches 21008 again. State code 1 opens the challenge page; any other code
            // shows the server's error and removes the entrance.
            pveIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);

                    GameData.getInstance().request(new ProtocolListener() {
                        @Override
                        public void onProtocolFinished(Protocol protocol) {
                            Protocol rank = (RankList) protocol;
                            if (rank.stateCode == 1) {
                                GameActivity activity = GameActivity.instance;
                                activity.windowManager.open(new PveChallengePage(activity));
                            } else {
                                animToast.showToast(rank.errorMessage);
                                pveVisibility = View.GONE;
                                pveLayout.setVisibility(View.GONE);
                            }
                        }
                    }, 21008);
                }
            });
            // pveTime is assigned after the click handler, so updatePveTime and the 26026 path
            // need this block to have finished.
            pveTime = (TextView) pveLayout.findViewById(R.id.pve_time);
        }

        ((VillageResourceProtocol) GameData.getInstance().getProtocol(1032)).addListener(this);
        ((OnlineCheckUrlProtocol) GameData
                .getInstance().getProtocol(26014)).addListener(this);
        ((CheckCodeCache) GameData.getInstance().getProtocol(26015)).addListener(this);
        ((OnlineCheckStartProtocol) GameData
                .getInstance().getProtocol(26016)).addListener(this);
        ((LotteryResetProtocol) GameData
                .getInstance().getProtocol(26019))
                .addListener(this);

        // Together with the registrations just above, this subscribes the instance to the pushes
        // handled in onProtocolFinished. These registrations run on every call, not only the
        // first.
        GameData.getInstance().getProtocol(26024).addListener(this);
        GameData.getInstance().getProtocol(26025).addListener(this);
        GameData.getInstance().getProtocol(26026).addListener(this);
        // The 1036 and 1035 replies decide whether the activity gift and trigger gift entrances
        // appear.
        GameData.getInstance().request(this, 1036);
        GameData.getInstance().request(this, 1035);
        ChannelManager.getInstance().reload();
        sceneView.refresh();
    }

    /**
     * Starts INVISIBLE; createMainUi makes it visible once the main view is inside it. Must run
     * before createMainUi.
     */
    public void initUiContainer() {
        uiContainer = (FrameLayout) GameActivity.instance
                .findViewById(R.id.ui_layout_contanier);
        uiContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Reverses showBattlefield: the container is hidden and the main view returns together with
     * its server time.
     */
    public void hideBattlefield() {
        battlefieldContainer.setVisibility(View.GONE);
        showMainView();
    }

    /**
     * The shared instance returned by getInstance.
     */
    public static MainSceneUi instance;
    /**
     * Inflated once by createMainUi. It is null before that, which getMainViewVisibility reports
     * as INVISIBLE.
     */
    public View mainView;
    public FrameLayout uiContainer;
    public MenuManager gameMenu;
    public FlashingMenuButton activitiesButton;
    public HelpButton allianceHelpButton;
    public MapSceneButton mapPositionButton;
    public CountdownView severTimeView;
    public CityInfoView cityView;
    public CommanderHeadPanel sceneView;
    public MiniMessageBar chatView, channelView;
    public SceneSwitchBar changeSceneView;
    public ImageButton backCityButton;
    public RelativeLayout battlefieldLayout;
    public FrameLayout battlefieldContainer;
    public CityResourceBar cityButtons;
    public View giftIcon;
    /**
     * Set to true when a 1035 reply asks to open the trigger list at a moment it cannot be shown,
     * and back to false once it opens.
     */
    public boolean giftPending = false;
    public NewbieTaskTip taskTip;
    public TaskTipBar bottomBar;
    public MenuButton fightShowButton;
    public FightBulletin fightBulletin;
    public SlidingButton playerBuffButton;

    // 军团战入口
    public ImageView unionWarButton;
    public RelativeLayout unionWarEntrance;
    // 在线领奖界面
    public RelativeLayout onlineCheckLayout;
    public ImageView onlineCheckButton;
    public TextView onlineCheckTime;
    // 触发礼包界面
    public RelativeLayout triggerGiftLayout;
    public ImageView triggerIcon;
    public TextView triggerTime;
    /**
     * Saved visibility for the trigger gift entrance, applied by both restore methods.
     */
    public int triggerGiftVisibility = View.GONE;
    // 活动领奖界面
    public RelativeLayout activityGiftLayout;
    public ImageView activityGiftButton;
    public TextView activityGiftTime;
    /**
     * Saved visibility for the activity gift entrance, set by the 1036 reply and applied by both
     * restore methods.
     */
    public int activityGiftVisibility = View.GONE;
    // 幸运转盘界面
    public RelativeLayout wheelLayout;
    public ImageView wheelIcon;
    /**
     * Saved visibility for the wheel entrance, set by showWheelLayout and cleared by the 22001 and
     * 22029 replies.
     */
    public int wheelVisibility = View.GONE;
    // 地图场景在线领奖界面
    public RelativeLayout onlineCheckInMapLayout;
    public ImageView onlineCheckInMapButton;
    public TextView onlineCheckInMapTime;
    // PVE 活动界面
    public RelativeLayout pveLayout;
    public ImageView pveIcon;
    public TextView pveTime;

    /**
     * The reply supplies a status and a time. Type 1 reads the first entry's sex and loginTime
     * fields; other types read state and updated. Status 0 uses drawable juntuanzhan1 and status 1
     * uses juntuanzhan2, both shown. Status 2 uses juntuanzhan2 and is shown only within a day.
     * Status 3 and -1 hide the entrance. Any other value leaves both the entrance and its saved
     * field unchanged.
     */
    public void updateUnionWar(BagData bd) {
        byte status;
        long time;
        // 缓存数据
        if (bd.type == 1) {
            PlayerData player = bd.itemsA.get(0);
            status = player.sex;
            time = player.loginTime;
        } else {
            status = bd.state;
            time = bd.updated;
        }
        if (status != -1) {
            if (status == 0) {
                unionWarButton
                        .setImageResource(R.drawable.juntuanzhan1);
                unionWarEntrance.setVisibility(View.VISIBLE);
                unionWarVisibility = View.VISIBLE;
            } else if (status == 1) {
                unionWarButton
                        .setImageResource(R.drawable.juntuanzhan2);
                unionWarEntrance.setVisibility(View.VISIBLE);
                unionWarVisibility = View.VISIBLE;
            } else if (status == 2) {
                // 一天之内才显示入口
                unionWarButton
                        .setImageResource(R.drawable.juntuanzhan2);
                // Because of the absolute value, a time of -3600000 counts as within the 86400000
                // ms day, just like 3600000. A time of 90000000 hides the entrance.
                if (Math.abs(time) <= 86400000L) {
                    unionWarEntrance.setVisibility(View.VISIBLE);
                    unionWarVisibility = View.VISIBLE;
                } else {
                    unionWarEntrance.setVisibility(View.GONE);
                    unionWarVisibility = View.GONE;
                }
            } else if (status == 3) {
                unionWarEntrance.setVisibility(View.GONE);
                unionWarVisibility = View.GONE;
            }
        } else {
            unionWarEntrance.setVisibility(View.GONE);
            unionWarVisibility = View.GONE;
        }
    }

    /**
     * Does nothing while the guide is active. Otherwise it advances the guide when the task tip
     * exists, or registers a listener with GuideStepManager when it does not.
     */
    public void refreshTaskIcon() {
        if (!NewbieGuideView.isGuideActive()) { // 有教程禁止控件显示
            if (taskTip != null) {
                GuideStepManager.getInstance().tryAdvanceGuide();
            } else {
                GuideStepManager.getInstance().registerListener();
            }
        }
    }

    /**
     * Needs severTimeView to be set. Shows the main view and the server time together, reversing
     * hideMainView.
     */
    public void showMainView() {
        mainView.setVisibility(View.VISIBLE);
        // 显示在主场才显示服务器时间
        getSeverTimeView().setShown(true);
    }

    /**
     * Runs only while a task tip exists. The request is sent from the UI thread, and the reply
     * reads the cached 10006 data again. Each task with status 1 calls showTasks; an empty list
     * closes the tip and shows guide step 32 with false as the second argument.
     */
    public void refreshTasks() {
        if (taskTip != null) {
            GameActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProtocolListener pl = new ProtocolListener() {

                        @Override
                        public void onProtocolFinished(Protocol protocol) {
                            TaskMessage tm = (TaskMessage) GameData.getInstance().getProtocol(10006);
                            ArrayList<TaskInfo> tasks = tm.tasks;
                            int size = tasks.size();
                            if (size > 0) {
                                for (int i = 0; i < size; i++) {
                                    TaskInfo ti = tasks.get(i);
                                    // Null entries are skipped, unlike in checkTasks.
                                    if (ti != null && ti.status == 1) {
                                        MainSceneUi.getInstance().showTasks();
                                    }
                                }
                            } else {
                                MainSceneUi.getInstance().closeTaskTip();
                                NewbieGuideView.getInstance().showStep(
                                        GuideStepManager.getInstance().createStep(32), false);
                            }

                        }
                    };
                    GameData.getInstance().request(pl,
                            10006);

                }
            });
        }
    }

}
