/*
 * Sends a cooldown request in one of two modes and reports the result as a toast. initForTime or
 * initForCount must run before execute; each sets mode and fills the cached 23003 or 23004
 * request. Count mode requests 23004 and 23001 together, while time mode requests 23003 and, once
 * that reply arrives, chains 19008 or 19007 with 23001. Replies to 23003 and 23004 redraw the
 * target tile when a map scene is showing. The 23001 reply passes the mode's state code and
 * remaining time to handleCooldownState.
 */
package app.game.cooldown;

import app.battle.map.MapView;
import app.battle.step.BaseCommand;
import app.game.action.GameUtils;
import app.net.GameData;
import app.net.Protocol;
import app.net.message.cooldown.CooldownCountRequest;
import app.net.message.cooldown.CooldownTimeRequest;
import app.scene.Scene;
import app.task.manager.TaskManager;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;

import android.content.Context;
import android.os.Handler;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * 按时间或次数发送冷却请求，完成后刷新地图并提示结果
 */
public class CoolingTimeTask extends BaseCommand {
    public Context context;
    /**
     * 0 after initForTime and 1 after initForCount; execute, onProtocolFinished and the delayed
     * toast all branch on it.
     */
    public byte mode;
    public CooldownTimeRequest cache;
    public CooldownCountRequest detail;
    /**
     * Picks the follow-up to a 23003 reply: true requests 19008, false requests 19007, each
     * together with 23001.
     */
    public boolean instant;
    public TabWindow owner;
    public int targetX;
    public int targetY;

    public void initForTime(Context context, int slot, long targetId, long officerId,
                            TabWindow owner, boolean instant) {
        this.mode = 0;
        this.context = context;
        this.owner = owner;
        this.instant = instant;

        // Both cached messages are loaded in either mode, so cache and detail are both set
        // whichever path runs later.
        this.cache = (CooldownTimeRequest)GameData.getInstance().get(23003);
        this.detail = (CooldownCountRequest)GameData.getInstance().get(23004);
        this.cache.init(slot, targetId, officerId);
    }

    /**
     * Stores targetX and targetY so the map can be updated once the reply arrives.
     */
    public void initForCount(Context context, int type, int targetX, int targetY, long officerId,
                             TabWindow owner) {
        this.mode = 1;
        this.context = context;
        this.owner = owner;
        this.targetX = targetX;
        this.targetY = targetY;

        this.cache = (CooldownTimeRequest)GameData.getInstance().get(23003);
        this.detail = (CooldownCountRequest)GameData.getInstance().get(23004);
        this.detail.init(type, targetX, targetY, officerId);
    }

    @Override
    public void execute() {
        // The loading indicator stays up until showToast, and in this class only
        // handleCooldownState calls it, for state codes 0 and 1.
        activity.showLoading();
        if (this.mode == 1) {
            GameData.getInstance().request(this, 23004, 23001);
        } else {
            GameData.getInstance().request(this, 23003);
        }

    }

    @Override
    public void onProtocolFinished(Protocol finishedEvent) {
        Scene scene;
        switch (finishedEvent.protocolId) {
            case 23001:
                this.cache = (CooldownTimeRequest)GameData.getInstance().get(23003);
                this.detail = (CooldownCountRequest)GameData.getInstance().get(23004);
                if (this.mode == 1) {
                    this.handleCooldownState(this.detail.stateCode, this.detail.getRemainingTime());
                } else if (this.mode == 0) {
                    this.handleCooldownState(this.cache.stateCode, this.cache.getRemainingTime());
                }
                break;
            case 23003:
                this.cache = (CooldownTimeRequest)finishedEvent;
                scene = GameActivity.instance.getCurrentScene();
                // Scene type 2 is cast to MapView, and the tile at targetX, targetY is
                // re-requested with a refresh scheduled so the map picks up the change.
                if (scene.getType() == 2) {
                    MapView map = (MapView)scene;
                    map.requestTile(this.targetX, this.targetY);
                    map.scheduleRefresh();
                }

                if (this.instant) {
                    GameData.getInstance().request(this, 19008, 23001);
                } else {
                    GameData.getInstance().request(this, 19007, 23001);
                }
                break;
            case 23004:
                scene = GameActivity.instance.getCurrentScene();
                if (scene.getType() == 2) {
                    MapView map = (MapView)scene;
                    map.requestTile(this.targetX, this.targetY);
                    map.scheduleRefresh();
                }

                // This only stores the reply; the state is read later, on the 23001 reply that
                // count mode requested alongside 23004.
                this.detail = (CooldownCountRequest)finishedEvent;
        }

    }

    /**
     * State 1 closes any open window, reloads TaskManager and shows the reply's message 2000 ms
     * later. State 0 runs remainTime through GameUtils.formatDateTime into the cooling_time format
     * string and shows it at once. Other codes show no toast. new Handler() binds to the calling
     * thread's Looper, so this must run on a thread that has one.
     */
    public final void handleCooldownState(int stateCode, final long remainTime) {
        if (stateCode == 1) {
            if (windowManager.isOpen()) {
                windowManager.closeWindow();
            }

            TaskManager.getInstance().reload();
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The message source is chosen when the runnable fires: detail in count mode,
                    // cache in time mode.
                    CoolingTimeTask.this.showToast(CoolingTimeTask.this.context, CoolingTimeTask.this.mode == 1 ? CoolingTimeTask.this.detail.getMessage() : CoolingTimeTask.this.cache.getMessage());
                }
            }, 2000L);
        } else if (stateCode == 0) {
            String msg = "";
            msg = String.format(this.context.getText(R.string.cooling_time).toString(),
                    new Object[]{GameUtils.formatDateTime(remainTime)});
            this.showToast(this.context, msg);
        }

    }

    public final void showToast(Context context, String toastContent) {
        GameActivity.instance.hideLoading();
        MainSceneUi.getInstance().animToast.show(toastContent);
    }
    

    public void start() {
        execute();
    }
}
