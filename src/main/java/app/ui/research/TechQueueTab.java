/*
 * Shows the research queue as a one-column paged grid whose rows come from the BuildQueue that
 * GameData holds. The per-second ticker drives it: on each tick update() drops non-placeholder
 * items whose time has run out. If any were dropped, it re-requests the queue one second later
 * behind a loading indicator; onProtocolFinished then clears busy and sets refreshPending, so a
 * later tick redraws the pages. Running rows offer a cancel button, which opens a confirmation
 * whose OK starts a SpeedUpTask, and a speed button, which starts a BuildTask. createContentView
 * must run before ticks arrive, because update() uses dialog and adapter.
 */
package app.ui.research;

import app.battle.dialog.MessageDialog;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.GridPagerView;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.queue.BuildQueue;
import app.net.queue.CityState;
import app.net.queue.QueueItem;
import app.notification.NotificationHelper;
import app.task.action.BuildTask;
import app.task.action.SpeedUpTask;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

/**
 * Tab listing the research queue (GameData item 4001). It redraws on each TECH_QUEUE_TICK tick and
 * asks the server for the queue again (17001) once an item finishes.
 */
public class TechQueueTab extends TabWindow implements ProtocolListener, Observer {

    /**
     * Created in createContentView; every redraw path ends in refreshPages on this grid.
     */
    public GridPagerView dialog;
    /**
     * Fetched once at construction; update() removes finished items from this object's list and
     * count directly.
     */
    public final BuildQueue queue;
    /**
     * Written only by getView, always under key 0, so it holds the last row view that was bound.
     */
    public SparseArray<View> viewCache;
    public final SecondTicker eventCenter;
    public final TechRootPanel rootPanel;
    public TechQueueAdapter adapter;
    /**
     * Set when the 17001 answer arrives; the next tick without finished items consumes it with one
     * refreshPages call.
     */
    public boolean refreshPending = false;

    /**
     * True from sending the queue request until its answer; while it is set, checkQueueState skips
     * the per-tick redraw.
     */
    public boolean busy = false;

    public TechQueueTab(TechRootPanel container) {
        super(GameActivity.instance);

        this.setTitleRes(R.string.S10096);
        this.rootPanel = container;
        this.eventCenter = SecondTicker.getInstance();
        this.queue = (BuildQueue) GameData.getInstance().getItem(4001);

        viewCache = new SparseArray<View>();
    }

    @Override
    public View createContentView() {
        adapter = new TechQueueAdapter();

        dialog = new GridPagerView(GameActivity.instance, 1, adapter);
        dialog.setRefreshing(false);
        // The item count is read once here, so a queue holding only a placeholder starts as 0
        // items.
        dialog.setItemCount(adapter.getCount());

        // Subscription starts with the content view; onHide ends it.
        eventCenter.registerObserver(EventCodes.TECH_QUEUE_TICK, this);
        dialog.setEmptyTextResId(R.string.S04997);
        return dialog.getRootView();
    }

    @Override
    public View createBottomView() {
        return null;
    }

    @Override
    public void onHide() {
        // Hiding the tab stops the per-second TECH_QUEUE_TICK updates.
        SecondTicker.getInstance().unregisterObserver(EventCodes.TECH_QUEUE_TICK);
    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onDeselected() {

    }

    @Override
    public void onSelected() {
        // Rebuilds the pages from the queue's current contents each time the tab is selected.
        dialog.refreshPages();
    }

    @Override
    public void onRefresh() {
        dialog.refreshPages();
    }

    @Override
    public void onProtocolFinished(Protocol p) {
        // Only a protocol whose protocolId equals 17001, the code this tab sends, is handled.
        if (p.protocolId == 17001) {
            BuildQueue queue = (BuildQueue) GameData.getInstance().getItem(4001);

            // When the reloaded queue is empty, the city map is refreshed as well.
            if (queue.count <= 0) {
                GameActivity.instance.getSceneHolder().getCityMap().refreshCities();
            }

            // Pairs with showLoading in the delayed request; clearing busy lets checkQueueState
            // run again.
            GameActivity.instance.hideLoading();
            busy = false;
            refreshPending = true;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        boolean hasFinished = false;

        // Removing at index i shifts later items left, so i-- rechecks the same index; with [A
        // done, B done], A is removed at 0, i returns to 0 and B is then checked at 0.
        for (int i = 0; i < queue.items.size(); i++) {
            QueueItem item = queue.items.get(i);

            // Placeholders are never removed by the countdown, whatever their remaining time.
            if (item.placeholder) {
                continue;
            }
            if (item.remaining <= 0) {
                hasFinished = true;
                queue.items.remove(i);
                queue.count--;
                i--;
            }
        }
        // An empty list with nothing removed on this tick means the queue was already empty: the
        // map is refreshed, page 0 of the owning TechRootPanel is flagged with needsRefresh, and
        // the tab stops observing.
        if (queue.items.size() <= 0 && !hasFinished) {
            GameActivity.instance.getSceneHolder().getCityMap().refreshCities();

            ResearchCenterPage headquartersPage = (ResearchCenterPage) ((TechRootPanel) getOwner()).getPage(0);
            headquartersPage.needsRefresh = true;

            eventCenter.deleteObserver(this);
        }

        if (hasFinished) {
            // reload the queue from the server once the finished items are gone
            new Handler(GameActivity.instance.getMainLooper()).postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            GameActivity.instance.showLoading();
                            // Set before sending so that ticks during the round trip do not redraw
                            // half-updated data.
                            busy = true;

                            CityState cityState = (CityState) GameData.getInstance().getItem(4007);
                            // Only tech 5 at level 0 adds the extra argument 1017 to the
                            // request.
                            if (cityState.techId == 5 && cityState.level == 0) {
                                GameData.getInstance().sendRequest(TechQueueTab.this, 17001, 1017);
                            } else {
                                GameData.getInstance().sendRequest(TechQueueTab.this, 17001);
                            }

                            NotificationHelper.showNotificationRes(R.string.S09748, R.string.nv01s171);
                        }
                    }, 1000L);


        } else if (refreshPending) {
            refreshPending = false;
            dialog.refreshPages();
        } else {
            // The ordinary tick path redraws the countdowns unless a request is pending.
            adapter.checkQueueState();
        }
    }

    public class TechQueueAdapter implements GridPagerView.PageDataSource {

        public void checkQueueState() {
            if (busy) {
                return;
            }

            // A null list calls show() on the activity's windowManager instead of refreshing the
            // grid.
            if (queue.items == null) {
                activity.windowManager.show();
                return;
            }
            dialog.refreshPages();
        }

        @Override
        public int getCount() {
            if (queue.items == null) {
                return 0;
            }

            // A null list and a list holding one placeholder both count as empty; a placeholder
            // among other items is counted and drawn as a no-tech row.
            if (queue.items.size() == 1 && queue.items.get(0).placeholder) {
                return 0;
            }

            return queue.items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches the child views only for a new row; recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.creatingtech_item, null);
                holder = new ViewHolder();

                holder.bgLayout = convertView.findViewById(R.id.bg_layout);
                // The layout's own background is captured at inflation so that running rows can
                // restore it after a recycled view showed the black background.
                holder.defaultBg = holder.bgLayout.getBackground();

                holder.infoText = (TextView) convertView.findViewById(R.id.item_info);
                holder.finishTimeText = (TextView) convertView.findViewById(R.id.item_finishtime);
                holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
                holder.levelText = (TextView) convertView.findViewById(R.id.item_info_level);
                holder.cancelButton = (ImageView) convertView.findViewById(R.id.item_cancel);
                holder.speedButton = (Button) convertView.findViewById(R.id.item_speed);
                holder.finishTimeLabel = (TextView) convertView.findViewById(R.id.item_finishtime_txt);
                holder.infoLine = (ImageView) convertView.findViewById(R.id.info_line);

                holder.noTechText = (TextView) convertView.findViewById(R.id.cur_city_no_tech);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final QueueItem item = queue.items.get(position);
            // A placeholder row hides every content view and shows only the no-tech text.
            if (item.placeholder) {
                holder.noTechText.setVisibility(View.VISIBLE);
                holder.infoText.setVisibility(View.INVISIBLE);
                holder.finishTimeText.setVisibility(View.INVISIBLE);
                holder.icon.setVisibility(View.INVISIBLE);
                holder.levelText.setVisibility(View.INVISIBLE);
                holder.cancelButton.setVisibility(View.INVISIBLE);
                holder.speedButton.setVisibility(View.INVISIBLE);
                holder.finishTimeLabel.setVisibility(View.INVISIBLE);
                holder.infoLine.setVisibility(View.INVISIBLE);
            } else {
                holder.noTechText.setVisibility(View.INVISIBLE);
                holder.infoText.setVisibility(View.VISIBLE);
                holder.finishTimeText.setVisibility(View.VISIBLE);
                holder.icon.setVisibility(View.VISIBLE);
                holder.levelText.setVisibility(View.VISIBLE);
                holder.finishTimeLabel.setVisibility(View.VISIBLE);
                holder.infoLine.setVisibility(View.VISIBLE);

                holder.infoText.setText(item.name);
                String time = GameUtils.formatCountdown(item.remaining);
                holder.finishTimeText.setText(time);
                // Shows the level being researched; for example, level 4 is shown as the lv text
                // followed by 5.
                holder.levelText.setText(activity.getString(R.string.lv) + (item.level + 1));
                ImageLoader.showImageById(item.techId, SpriteType.tech, holder.icon);
                // Only state 1 rows get the cancel and speed buttons and the default background;
                // other states hide cancel with GONE, speed with INVISIBLE, and use the black
                // background.
                if (item.state == 1) {
                    holder.cancelButton.setVisibility(View.VISIBLE);
                    holder.speedButton.setVisibility(View.VISIBLE);
                    holder.bgLayout.setBackgroundDrawable(holder.defaultBg);
                    // Listeners are set again on every bind, so a recycled row acts on the item it
                    // currently shows.
                    holder.cancelButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            SoundPlayer.playButtonSound((byte) 1);

                            AlertManager.show(activity, new CancelTechDialog(item));
                        }
                    });

                    holder.speedButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            SoundPlayer.playButtonSound((byte) 0);

                            new BuildTask(rootPanel, item).execute();
                        }
                    });
                } else {
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.speedButton.setVisibility(View.INVISIBLE);

                    holder.bgLayout.setBackgroundResource(R.drawable.gird_item_black_bg);
                }
            }
            viewCache.put(0, convertView);

            return convertView;
        }

        public class ViewHolder {
            public View bgLayout;
            public Drawable defaultBg;
            public TextView infoText;
            public TextView finishTimeText;
            public TextView levelText;
            public ImageView icon;
            public ImageView cancelButton;
            public Button speedButton;
            public TextView finishTimeLabel;
            public ImageView infoLine;
            public TextView noTechText;
        }
    }

    /**
     * Confirmation dialog for one queue item; the message is filled with the item's name and level
     * + 1.
     */
    public class CancelTechDialog extends MessageDialog {

        public final QueueItem queueItem;

        public CancelTechDialog(QueueItem item) {
            super(GameActivity.instance);

            queueItem = item;
            String confirmationText = context.getString(R.string.S10109);
            confirmationText = String.format(confirmationText, item.name, item.level + 1);
            setMessage(confirmationText);
        }

        @Override
        public void onOkClicked() {
            // Confirming starts a SpeedUpTask for the item's id.
            new SpeedUpTask(queueItem.id).execute();
        }
    }

}
