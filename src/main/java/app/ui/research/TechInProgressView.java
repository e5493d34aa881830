/*
 * Shows a two-pane detail window for one queued research item. The left pane shows the tech name,
 * level, icon and a countdown taken from the queue item. The right pane describes the level being
 * researched and the next level's info. createRightView subscribes the window to the shared
 * SecondTicker, so update() rewrites the countdown on each tick. createLeftView must run before
 * the first tick, because update() writes into finishTimeText and only that method assigns it.
 */
package app.ui.research;

import app.game.action.GameUtils;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.queue.QueueItem;
import app.net.queue.ResearchInfo;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

/**
 * 正在研究的科技
 */
public class TechInProgressView extends TwoPaneWindow implements Observer {

    /**
     * Queue entry passed in by the caller; its remaining field feeds the countdown, and update()
     * clamps it to 0 in place.
     */
    public final QueueItem queueItem;

    public TextView finishTimeText;
    public TextView curLevelText;
    public TextView nextLevelText;
    /**
     * Singleton taken once in the constructor, so the registration in createRightView and the
     * removal in onRemove or update() act on the same ticker.
     */
    public final SecondTicker eventCenter;
    public final ResearchInfo techInfo;

    public TechInProgressView(TabWindow rootContainer, ResearchInfo techInfo, QueueItem queueItem) {
        super(GameActivity.instance, rootContainer);
        this.techInfo = techInfo;
        this.queueItem = queueItem;
        this.eventCenter = SecondTicker.getInstance();

        setTitle(techInfo.name);
        setIndex(8);
    }

    @Override
    public View createBottomView() {
        return null;
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRemove() {
        // Stops the ticker from calling update() on a window that has been removed.
        eventCenter.deleteObserver(this);
    }

    @Override
    public void onDeselected() {

    }

    @Override
    public void onSelected() {

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public View createLeftView() {
        View layoutView = View.inflate(activity, R.layout.creating_tech_left_layout, null);

        TextView techNameText = (TextView) layoutView.findViewById(R.id.txt_tech_name);
        techNameText.setText(techInfo.name);

        TextView techLevelText = (TextView) layoutView.findViewById(R.id.txt_tech_level);
        // The level is formatted unchanged here, while the right pane shows level + 1; for
        // example, level 3 appears as 3 here and 4 there.
        techLevelText.setText(String.format(activity.getString(R.string.S09988), techInfo.level));

        ImageView techImageView = (ImageView) layoutView.findViewById(R.id.img_tech_image);
        ImageLoader.showImageById(techInfo.iconId, SpriteType.tech, techImageView);

        finishTimeText = (TextView) layoutView.findViewById(R.id.building_finishtime);
        String time = GameUtils.formatCountdown(queueItem.remaining);
        finishTimeText.setText(time);

        return layoutView;
    }

    @Override
    public View createRightView() {
        View layoutView = View.inflate(activity, R.layout.creating_tech_right_layout, null);

        // Only state 0 shows the notice view; every other state hides it.
        if (queueItem.state == 0) {
            layoutView.findViewById(R.id.notice).setVisibility(View.VISIBLE);
        } else {
            layoutView.findViewById(R.id.notice).setVisibility(View.GONE);
        }

        // The shared layout's building level section and, further down, its conditions list are
        // hidden because this window does not fill them.
        layoutView.findViewById(R.id.building_level_info_layout).setVisibility(View.GONE);

        TextView nextLevelTxt = (TextView) layoutView.findViewById(R.id.txt_next_level);
        nextLevelTxt.setText(R.string.nv01s112);

        // 当前等级信息
        curLevelText = (TextView) layoutView.findViewById(R.id.txt_cur_level_info);
        String info = activity.getString(R.string.tech_info);
        // The first format argument is an empty string, then the name and the level being
        // researched; for example, level 2 is shown as 3.
        curLevelText.setText(String.format(info, "", techInfo.name, techInfo.level + 1));

        // 下一等级信息
        nextLevelText = (TextView) layoutView.findViewById(R.id.building_nextlevel_info);
        nextLevelText.setText(techInfo.nextLevelInfo);

        LinearLayout conditionsLayout = (LinearLayout) layoutView.findViewById(R.id.building_conditions);
        conditionsLayout.setVisibility(View.GONE);

        // From here on every TECH_IN_PROGRESS_TICK tick calls update(). The subscription ends in onRemove or
        // when the countdown drops below zero.
        eventCenter.registerObserver(EventCodes.TECH_IN_PROGRESS_TICK, this);

        return layoutView;
    }

    @Override
    public void update(Observable observable, Object data) {
        // A negative remaining time is set back to 0 before formatting and ends the subscription,
        // so the last tick draws a zero countdown and no more ticks arrive.
        if (queueItem.remaining < 0) {
            queueItem.remaining = 0;

            eventCenter.deleteObserver(this);
        }

        final String time = GameUtils.formatCountdown(queueItem.remaining);
        finishTimeText.setText(time);
    }

}
