/*
 * Entry page of the PVE challenge. It shows progress and remaining time from the cached 21008
 * reply and redraws them on every SecondTicker tick. The enter button either starts an
 * AllianceArmyTask for challengeData.serial or sends a three-request batch whose 3007 reply leads
 * to showBuffTip. showBuffTip uses a once-per-day flag in SharedPreferences to choose between the
 * buff page and the expedition panel. The bottom buttons request 21011 and 21012 and open the
 * matching window when onProtocolFinished sees a successful reply; the tick observer registered in
 * the constructor is removed in onHide.
 */
package app.pve.expedition;

import app.army.task.AllianceArmyTask;
import app.core.request.ActionRequest;
import app.game.action.DialogHelper;
import app.game.action.GameUtils;
import app.game.hud.CountdownView;
import app.net.GameData;
import app.net.ProtocolListener;
import app.net.Protocol;
import app.ui.dialog.TabWindow;
import app.net.ServerConfig;
import game.protocol.village.RankList;
import game.protocol.village.TaskList;
import app.timer.SecondTicker;
import app.timer.EventCodes;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

/**
 * PVE挑战页面
 */
public class PveChallengePage extends TabWindow implements ProtocolListener, Observer {

    /** 挑战数据（21008） */
    public RankList challengeData;

    /** 进度与剩余时间 */
    public TextView progressText;

    /** 进入 */
    public Button enterButton;

    /** 特惠商店 */
    public Button specialShopButton;

    /** 查看奖励 */
    public Button rewardButton;

    /** 规则 */
    public Button ruleButton;


    /**
     * Caches the 21008 reply as a field and subscribes to PVE_COUNTDOWN ticks, so update can be
     * called before createContentView has built any views.
     */
    public PveChallengePage(GameActivity activity) {
        super(activity);
        challengeData = (RankList) GameData.getInstance()
                .getReply(21008);
        SecondTicker.getInstance().registerObserver(EventCodes.PVE_COUNTDOWN,
                this);
    }

    /**
     * Today's date comes from the server clock, formatted as yyyyMMdd in the device's default time
     * zone, and is compared with the date stored under a key ending in ServerConfig.language. A
     * match skips straight to the expedition panel. Otherwise a page with pending buffs is shown
     * first, and the date is stored only when the player confirms leaving that page.
     */
    public void showBuffTip() {
        String currentDate = new SimpleDateFormat("yyyyMMdd")
                .format(new Date(CountdownView.getServerTime()));
        final SharedPreferences pref = activity.getSharedPreferences(
                "pve_buff_tip", 0);
        final String dateKey = "last_tip_date_" + ServerConfig.language;
        String lastDate = pref.getString(dateKey, "");

        // 如果今天已经提示过祝福点，不再提示
        if (lastDate.equals(currentDate)) {
            baseWindow.showWindow(new PveExpeditionPanel(activity, this));
            return;
        }

        // This local shadows the field and fetches the 21008 reply again from GameData's cache, so
        // the pendingBuffs check sees the current cached object.
        RankList challengeData = (RankList) GameData.getInstance()
                .getReply(21008);

        // 如果有祝福点，先跳转祝福点页面
        if (challengeData.pendingBuffs > 0) {
            PveBuffPage buffPage = new PveBuffPage(activity, this);
            // With returnOnEmpty set, the buff page opens the expedition panel itself once a 21008
            // reply reports no pending buffs.
            buffPage.returnOnEmpty = true;
            // Replacing the left button's listener makes leaving the buff page go through a
            // message dialog. Only the dialog's click callback records today's date, goes back and
            // opens the expedition panel.
            buffPage.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper
                            .showMessageRes(R.string.nv01s954,
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // 记录今天已经提示过祝福
                                            SharedPreferences.Editor editor = pref.edit();
                                            editor.putString(dateKey,
                                                    currentDate);
                                            // commit writes the preference synchronously before
                                            // the window change below.
                                            editor.commit();

                                            baseWindow.goBack();
                                            baseWindow
                                                    .showWindow(new PveExpeditionPanel(
                                                            activity,
                                                            PveChallengePage.this));
                                        }
                                    });
                }
            });
            baseWindow.showWindow(buffPage);
        } else {
            baseWindow.showWindow(new PveExpeditionPanel(activity, this));
        }
    }

    @Override
    public View createContentView() {
        View contentView = View.inflate(activity,
                R.layout.pve_challenge_content_layout, null);
        enterButton = (Button) contentView.findViewById(R.id.pve_enter);
        progressText = (TextView) contentView.findViewById(R.id.pve_progress);

        // leftTime is updateTime minus the current server time; it is formatted here even when not
        // positive, while update switches to a fixed text in that case.
        long leftTime = challengeData.updateTime - CountdownView.getServerTime();
        // When total exceeds page only the remaining time is shown; otherwise total and page
        // appear as well. For example, total 4 and page 10 takes the second format.
        if (challengeData.total > challengeData.page) {
            progressText.setText(
                    String.format(activity.getString(R.string.nv01s958),
                            GameUtils.formatDurationShort(leftTime))
            );
        } else {
            progressText.setText(
                    String.format(activity.getString(R.string.nv01s945),
                            challengeData.total, challengeData.page,
                            GameUtils.formatDurationShort(leftTime))
            );
        }

        // A serial other than -1 closes the window frame and starts an AllianceArmyTask with the
        // serial as battleId. With -1, the click sends 19001, 19009 and 3007 instead.
        if (challengeData.serial != -1) {
            enterButton.setText(R.string.nv01s957);
            enterButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    activity.showLoading();
                    ActionRequest req = new ActionRequest();
                    req.battleId = challengeData.serial;
                    GameActivity.instance.windowFrame.closeWindow();
                    new AllianceArmyTask(req).execute();
                }
            });
        } else {
            enterButton.setText(R.string.S50109);
            enterButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    activity.showLoading();
                    // Of these three replies, only 3007 has a case in onProtocolFinished, so the
                    // next window opens once 3007 succeeds.
                    GameData.getInstance().sendRequest(PveChallengePage.this,
                            19001,
                            19009, 3007);
                }
            });
        }

        return contentView;
    }

    @Override
    public View createBottomView() {
        View bottomView = View.inflate(activity,
                R.layout.pve_challenge_bottom_layout, null);
        specialShopButton = (Button) bottomView.findViewById(R.id.special_shop);
        specialShopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a BuffTabGroup on the frame with this page as its argument; no request is
                // sent first.
                activity.windowFrame.showWindow(
                        new BuffTabGroup(PveChallengePage.this));
            }
        });
        rewardButton = (Button) bottomView.findViewById(R.id.pve_reward);
        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showLoading();
                TaskList taskData = (TaskList) GameData.getInstance()
                        .getReply(21011);
                // The startTime from the 21008 reply is written into the cached 21011 request as
                // its list id before sending; PveRewardPage later reads the resulting 21011 reply
                // from the cache.
                taskData.setListId(challengeData.startTime);
                GameData.getInstance().sendRequest(PveChallengePage.this,
                        21011);
            }
        });
        ruleButton = (Button) bottomView.findViewById(R.id.pve_rule);
        ruleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showLoading();
                GameData.getInstance().sendRequest(PveChallengePage.this,
                        21012);
            }
        });
        return bottomView;
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onHide() {
        // Unsubscribes from the ticks registered in the constructor, then restores the title bar
        // and bottom line that onSelected changed.
        SecondTicker.getInstance().deleteObserver(this);
        baseWindow.setTitleBarImage();
        baseWindow.showBottomLine();
    }

    @Override
    public void onDeselected() {
        baseWindow.setTitleBarImage();
        baseWindow.showBottomLine();
    }

    @Override
    public void onSelected() {
        // Switches the frame to a plain background with no title background or bottom line;
        // onDeselected and onHide restore the title bar image and bottom line.
        baseWindow.setPlainBackground();
        baseWindow.clearTitleBackground();
        baseWindow.hideBottomLine();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        // protocolId is matched against the same numbers passed to sendRequest. A failed reply
        // returns before hideLoading.
        switch (protocol.protocolId) {
            case 21012:
                if (protocol.stateCode != 1) {
                    return;
                }
                activity.hideLoading();
                activity.windowFrame.showWindow(
                        new WebPageTab(activity, this));
                break;

            case 21011:
                if (protocol.stateCode != 1) {
                    return;
                }
                activity.hideLoading();
                activity.windowFrame.showWindow(
                        new PveRewardPage(activity, this));
                break;

            case 3007:
                if (protocol.stateCode != 1) {
                    return;
                }
                activity.hideLoading();
                showBuffTip();
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // progressText is null until createContentView has run, while ticks can arrive from
        // construction onward.
        if (progressText != null) {
            long leftTime = challengeData.updateTime - CountdownView.getServerTime();
            // Once leftTime is zero or below, the countdown is replaced by the fixed nv01s664
            // text. Otherwise each tick redraws the same two formats as createContentView.
            if (leftTime > 0) {
                if (challengeData.total > challengeData.page) {
                    progressText.setText(
                            String.format(activity.getString(R.string.nv01s958),
                                    GameUtils.formatDurationShort(leftTime))
                    );
                } else {
                    progressText.setText(
                            String.format(activity.getString(R.string.nv01s945),
                                    challengeData.total, challengeData.page,
                                    GameUtils.formatDurationShort(leftTime))
                    );
                }
            } else {
                progressText.setText(R.string.nv01s664);
            }
        }
    }
}
