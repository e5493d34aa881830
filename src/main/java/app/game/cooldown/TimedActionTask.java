/*
 * Requests cooldown records (23001) and opens a CooldownPanel when the reply succeeds. The
 * constructor used decides how the cached 23001 message is set up: one initializes it by count
 * with slotIndex, level and star, and the other by time with slot 0 and a duration. execute shows
 * the loading indicator and sends the request. onProtocolFinished hides the indicator and then
 * either shows the panel or toasts the reply's error message.
 */
package app.game.cooldown;

import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.net.message.cooldown.CooldownRecordsMessage;
import app.melvetec.CooldownPanel;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;

import android.content.Context;

import com.belleria.war2victory.activity.GameActivity;

/**
 * 请求冷却记录，成功后打开冷却面板
 */
public class TimedActionTask extends BaseCommand {
    public final Context context;
    public final TabWindow cityView;
    public final String title;
    /**
     * 0 marks the time variant; onProtocolFinished uses this value to choose between the two
     * CooldownPanel constructors.
     */
    public int slotIndex = -1;
    public final int level;
    public final int star;
    public CooldownRecordsMessage cache;
    public long duration;
    public boolean instant;
    public String detail;

    public TimedActionTask(Context context, TabWindow cityView, int slotIndex, String title, int level, int star) {
        this.context = context;
        this.cityView = cityView;
        this.title = title;
        this.level = level;
        this.star = star;
        this.slotIndex = slotIndex;

        cache = (CooldownRecordsMessage)GameData.getInstance().get(23001);
        cache.initCount(this.slotIndex, level, star);
    }

    /**
     * Sets slotIndex to 0 itself, which later selects the duration-based panel using duration,
     * detail and instant.
     */
    public TimedActionTask(Context context, TabWindow cityView, long duration, String title, int level, int star, String detail, boolean instant) {
        this.context = context;
        this.cityView = cityView;
        this.duration = duration;
        this.title = title;
        this.level = level;
        this.star = star;
        this.detail = detail;
        this.instant = instant;
        this.slotIndex = 0;
        
        cache = (CooldownRecordsMessage)GameData.getInstance().get(23001);
        cache.initTime(slotIndex, duration);
    }

    @Override
    public void execute() {
        activity.showLoading();
        GameData.getInstance().request(this, 23001);
    }

    @Override
    public void onProtocolFinished(Protocol finishedEvent) {
        switch (finishedEvent.protocolId) {
        case 23001:
            GameActivity.instance.hideLoading();
            // State code 1 opens a panel built from this task's fields; any other code shows
            // errorMessage in a toast instead.
            if (finishedEvent.stateCode == 1) {
                    CooldownPanel panel;
                    if (this.slotIndex == 0) {
                        panel = new CooldownPanel(cityView, title, level, star, detail, duration, instant);
                    } else {
                        panel = new CooldownPanel(cityView, slotIndex, title, level, star);
                    }
                    windowManager.showWindow(panel);
            } else {
                MainSceneUi.getInstance().animToast.show(finishedEvent.errorMessage);
            }
            break;
        }
            
    }
    

}
