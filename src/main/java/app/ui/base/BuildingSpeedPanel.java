/*
 * Shows a countdown with a progress bar on the left and a list of speed-up items on the right,
 * inside a two-pane window. createLeftView fills in the countdown and registers the panel with the
 * second ticker. Each tick then calls update, which takes 1000 ms off startTime until it runs out
 * and closes the base window; onHide removes the registration. startTime acts as the remaining
 * time and finishTime as the total. Clicks go through onItemClicked to the adapter: owned items
 * are used at once, others open a purchase dialog, and both paths end in the subclass's
 * onItemAction.
 */
package app.ui.base;

import app.battle.dialog.MessageDialog;
import app.battle.popup.StockpileAdapter;
import app.game.action.GameUtils;
import app.net.GameData;
import app.net.message.reply.BuffSlotItem;
import app.net.protocol.reply.PlayerInfo;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belleria.framework.view.NoScrollListView;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

/**
 * 加速界面
 */
public abstract class BuildingSpeedPanel extends TwoPaneWindow implements
        Observer {
    // 左侧值
    public long finishTime;
    /**
     * Remaining time in milliseconds; update lowers it by 1000 on each tick, and the adapter
     * ignores clicks once it is zero or less.
     */
    public long startTime;
    public ProgressBar progressBar;
    public TextView finishTimeText;
    public TextView levelText;
    public TextView nameText;
    public SpeedAdapter adapter;
    public NoScrollListView listView;
    public ImageView leftIconView;  
    /**
     * Read and then reset to true by createRightView, so setting it to false affects only the next
     * right view that is built.
     */
    public static boolean stretched = true;

    public BuildingSpeedPanel(String title, long start, long finish,
                              TabWindow baseWindow) {
        this(title, start, finish, baseWindow, true);
    }

    public BuildingSpeedPanel(String title, long start, long finish,
            TabWindow baseWindow, boolean selected) {
        super(GameActivity.instance, baseWindow, selected);
        startTime = start;
        finishTime = finish;
        setTitle(title);
    }

    /**
     * 加速界面
     */
    public BuildingSpeedPanel(String title, TabWindow baseWindow) {
        // Passes 1 for both times, so the bar starts at (1-1)*100/1 = 0 and the first tick brings
        // startTime to -999 and closes the base window, unless the public fields are changed
        // before ticks start.
        this(title, 1, 1, baseWindow);
    }

    @Override
    public View createBottomView() {
        return null;
    }

    @Override
    public void onHide() {
        // Removes the registration made in createLeftView so that ticks stop reaching update.
        SecondTicker.getInstance().deleteObserver(this);
    }

    @Override
    public void onRefresh() {
        adapter.notifyDataSetChanged();
    }

    // 左边布局

    @Override
    public View createLeftView() {
        View view = View.inflate(activity, R.layout.building_speed_left_layout,
                null);
        finishTimeText = (TextView) view.findViewById(R.id.item_finishtime);
        nameText = (TextView) view.findViewById(R.id.name_text);
        levelText = (TextView) view.findViewById(R.id.level_text);
        finishTimeText.setText(GameUtils.formatCountdown(startTime));
        leftIconView = (ImageView) view.findViewById(R.id.left_layout_icon);
        
        progressBar = (ProgressBar) view
                .findViewById(R.id.item_finishtime_progress);
        progressBar.setMax(100);
        // Progress is the elapsed share in percent: with finishTime 60000 and startTime 30000,
        // (30000*100)/60000 gives 50.
        progressBar
                .setProgress((int) (((finishTime - startTime) * 100) / finishTime));
        // Registration happens only here, so ticks begin once the left view is built.
        SecondTicker.getInstance().registerObserver(
                EventCodes.BUILDING_SPEED_TICK, this);
        return view;
    }

    @Override
    public View createRightView() {
        View view = View.inflate(activity, R.layout.building_speed_right_layout,
                null);
        listView = (NoScrollListView) view.findViewById(R.id.list_view);
        listView.setStretched(stretched);
        stretched = true;
        adapter = new SpeedAdapter(activity);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Each tick takes one second off the remaining time; at zero or below the whole base
        // window closes, not only this panel.
        startTime -= 1000;
        if (startTime > 0) {
            finishTimeText.setText(GameUtils.formatCountdown(startTime));
            // Integer division truncates: after a tick from 30000 to 29000 with finishTime 60000,
            // (31000*100)/60000 gives 51.
            progressBar
                    .setProgress((int) (((finishTime - startTime) * 100) / finishTime));
        } else {
            baseWindow.close();
        }
    }

    /**
     * Both actions are ignored once the countdown has run out.
     */
    public class SpeedAdapter extends StockpileAdapter {
        public SpeedAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBuy(BuffSlotItem item, int position) {
            if (startTime > 0) {
                AlertManager.show(activity,
                        new SpeedItemView(activity, item, position));
            }
        }

        @Override
        public void onUse(BuffSlotItem item, int position) {
            if (startTime > 0) {
                // Owned items go straight to onItemAction with free set to false.
                onItemAction(item, position, false);
            }
        }
    }

    public void onItemClicked(int position) {
        // The choice rests on possessCount: with 2 owned the item is used, with 0 the purchase
        // dialog opens.
        BuffSlotItem item = (BuffSlotItem) adapter.getItem(position);
        if (item.possessCount > 0) {
            adapter.onUse(item, position);
        } else {
            adapter.onBuy(item, position);
        }
    }

    /**
     * Purchase confirmation whose message is filled from the item and from the diamonds of the
     * PlayerInfo read from GameData.
     */
    public class SpeedItemView extends MessageDialog {
        public final BuffSlotItem info;
        public final int position;

        public SpeedItemView(Context context, BuffSlotItem info,
                int position) {
            super(context);
            this.info = info;
            this.position = position;
            PlayerInfo player = (PlayerInfo) GameData.getInstance()
                    .getProtocol(1005);
            // A zero useCount is set to 1 on the item itself, so the cost shown is at least one
            // price. For example, price 5 and useCount 3 show 15.
            if (info.useCount == 0) {
                info.useCount = 1;
            }

            setMessage(String.format(
                    context.getString(R.string.nv01s937),
                    info.price*info.useCount, info.useCount, info.name, player.diamonds));
            resetButtons();
        }

        @Override
        public void onOkClicked() {
            // A confirmed purchase reaches onItemAction with free set to true.
            onItemAction(info, position, true);
        }
    }

    /**
     * Implemented by subclasses; called from onUse with free false and from the dialog's OK with
     * free true.
     */
    public abstract void onItemAction(BuffSlotItem item, int position,
            boolean free);

    public ImageButton getItemButton(int position) {
        // Returns null before createRightView has built the adapter, or when the adapter has no
        // holder for that position.
        if (adapter == null) {
            return null;
        }
        StockpileAdapter.StockpileItemHolder holder = adapter.getHolder(position);
        if (holder != null) {
            return holder.useButton;
        } else {
            return null;
        }
        
    }
}
