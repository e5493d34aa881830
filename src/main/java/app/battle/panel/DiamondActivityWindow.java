/*
 * Shows one diamond-goal activity as a tab, with a countdown, an HTML description and a list of
 * goals. Each goal has a progress bar, a reward grid and a claim button. Goal data is read from
 * the GameData protocol cache under id 22017, and both adapters read it again on every bind, so a
 * change to the group's item list shows after notifyDataSetChanged. A red dot on the tab is raised
 * or cleared according to activityInfo.rank, with addPending or removePending on the parent panel.
 * Claims are sent as protocol 22018, and on success the goal list is re-sorted and the dot
 * recomputed.
 */
package app.battle.panel;

import app.battle.popup.ItemData;
import app.battle.popup.TreasureUsePanel;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.net.ServerConfig2;
import app.net.protocol.detail.ClaimDiamondProtocol;
import app.net.protocol.detail.DiamondActivityData;
import app.net.protocol.detail.DiamondActivityItem;
import app.net.protocol.detail.ItemInfo;
import app.timer.SecondTicker;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.RewardAlert;
import app.widget.BaseLayout;

import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Observable;
import java.util.Observer;

public class DiamondActivityWindow extends TabWindow implements Observer {
    /**
     * Copied from info.id and used as the key for every getGroup lookup, so all list reads go
     * through it.
     */
    private int activityId;
    private ItemInfo activityInfo;
    private ActionListPanel parentCallback;

    private TextView countDownText;
    private ListView listView;
    private DiamondActivityData activityData;
    private DiamondItemAdapter dayAdapter;
    /**
     * Observable whose notifications drive the countdown in update; this window registers with it
     * in createContentView.
     */
    private RankObserverHub updater;
    /**
     * Position of the last clicked claim button, written in onClick and read in the response
     * callback to write the claimed goal back into the list.
     */
    private int selectedIndex;

    /**
     * Hosts on GameActivity.instance with no owner window and only stores references; no views
     * exist until createContentView runs.
     */
    public DiamondActivityWindow(final ItemInfo info, final RankObserverHub updater, final ActionListPanel parentCallback) {
        super(GameActivity.instance, null);
        setTitle(info.name);
        this.activityInfo = info;
        this.activityId = info.id;
        this.updater = updater;
        this.parentCallback = parentCallback;
    }

    /**
     * Applies only to rank 3. It scans the group's goals and raises the dot at the first goal with
     * state 0 whose current has reached target. For example, current 500 against target 500 counts
     * and 499 does not. It returns on the first match, so one call adds at most one pending, but
     * each getTabView call runs it again.
     */
    public void checkTreasureReady() {
        setRightIconUrl(activityInfo.desc);
        if (activityInfo.rank == 3) {
            DiamondActivityData data = (DiamondActivityData) GameData.getInstance().getProtocol(22017);
            int count = data.getGroup(activityId).items.size();
            for (int i = 0; i < count; ++i) {
                DiamondActivityItem item = data.getGroup(activityId).items.get(i);
                if (item.state == 0 && item.current >= item.target) {
                    setIconVisible(true);
                    parentCallback.addPending();
                    return;
                }
            }
        }
    }

    /**
     * Builds the tab header, then decides the dot. Rank 3 is decided by checkTreasureReady. Ranks
     * 1 and 2 show the dot while ActivityRedDotPrefs holds no mark for this id, with rank 2 also
     * keyed by value. Rank 0 shows it while ServerConfig.itemCounts has no entry for this id.
     */
    @Override public View getTabView(boolean selected) {
        final View view = super.getTabView(selected);
        checkTreasureReady();
        boolean shouldNotify = false;

        if (activityInfo.rank == 1) {
            shouldNotify = !ActivityRedDotPrefs.isTypeOneMarked(this.activity, activityInfo.id);
        } else if (activityInfo.rank == 2) {
            shouldNotify = !ActivityRedDotPrefs.isTypeTwoMarked(this.activity, activityInfo.id, activityInfo.value);
        } else if (activityInfo.rank == 0) {
            // The -1 default is returned only when no entry exists. setTabSelected stores 1, so a
            // rank-0 dot shows until the tab is first opened with the dot on.
            shouldNotify = ServerConfig.itemCounts.get(activityInfo.id, -1) == -1;
        }

        if (shouldNotify) {
            setIconVisible(true);
            parentCallback.addPending();
        }
        return view;
    }

    /**
     * Inflates the shared scrolling frame and puts the activity layout inside it. The 22017 data
     * is read once into activityData, which both adapters then use. The countdown is shown only
     * for enabled activities, as the S10610 string followed by the remaining time in GameUtils'
     * short format.
     */
    @Override public View createContentView() {
        ViewGroup container = (ViewGroup)ViewGroup.inflate(activity, R.layout.game_window_single_layout_with_scrollview, null);
        FrameLayout panel = (FrameLayout)container.findViewById(R.id.game_content_layout);

        ViewGroup contentView = (ViewGroup)ViewGroup.inflate(activity, R.layout.login_activities_layout, null);
        activityData = (DiamondActivityData)GameData.getInstance().getProtocol(22017);

        countDownText = (TextView)contentView.findViewById(R.id.count_down_text);
        if (activityInfo.enabled) {
            countDownText.setVisibility(View.VISIBLE);
            countDownText.setText(activity.getResources().getString(R.string.S10610) + GameUtils.formatDurationShort(activityInfo.time));
        }

        TextView descText = (TextView)contentView.findViewById(R.id.des_text);
        descText.setText(Html.fromHtml(activityData.getGroup(activityId).description));

        listView = (ListView)contentView.findViewById(R.id.item_list);
        dayAdapter = new DiamondItemAdapter();
        listView.setAdapter(dayAdapter);

        // Registers for ticks only after countDownText has been assigned, so update always has a
        // view to write to.
        updater.addObserver(this);

        panel.addView(contentView, BaseLayout.FILL_PARAMS);
        return container;
    }

    @Override public View createBottomView() {
        return null;
    }

    /**
     * When the tab is opened with its dot showing, this clears the dot and balances the earlier
     * addPending with removePending. It also records the view so getTabView will not raise the dot
     * again: rank 2 marks prefs by id and value, rank 1 by id, and rank 0 stores 1 in itemCounts.
     * A rank-3 dot is not cleared here, because it follows claim state.
     */
    @Override public void setTabSelected(boolean selected) {
        super.setTabSelected(selected);
        if (selected && isIconVisible()) {
            if (activityInfo.rank == 2) {
                setIconVisible(false);
                parentCallback.removePending();
                ActivityRedDotPrefs.markTypeTwo(activity, activityInfo.id, activityInfo.value);
            } else if (activityInfo.rank == 1) {
                setIconVisible(false);
                parentCallback.removePending();
                ActivityRedDotPrefs.markTypeOne(activity, activityInfo.id);
            } else if (activityInfo.rank == 0) {
                setIconVisible(false);
                parentCallback.removePending();
                ServerConfig.itemCounts.put(activityInfo.id, 1);
            }
        }
    }

    @Override public void onSelected() {
    }

    @Override public void onDeselected() {
    }

    @Override public void onRefresh() {
    }

    @Override public void onRemove() {
    }

    @Override public void onHide() {
        SecondTicker.getInstance().deleteObserver(this);
    }

    /**
     * Each notification lowers activityInfo.time by 1000 ms and clamps it at zero; for example
     * 2500 becomes 1500, then 500, then 0, and stays 0. The change is made on the ItemInfo object
     * passed to the constructor, so any other holder of that object sees the decremented time.
     */
    @Override public void update(Observable observable, Object data) {
        if (activityInfo.enabled) {
            activityInfo.time -= 1000L;
            if (activityInfo.time < 0)
                activityInfo.time = 0;
            if (countDownText != null) {
                countDownText.setText(activity.getResources().getString(R.string.S10610) + GameUtils.formatDurationShort(activityInfo.time));
            }
        }
    }

    /**
     * Row count comes from the group's count field while rows fetch items by position, so count
     * must not exceed the size of items.
     */
    public class DiamondItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return activityData.getGroup(activityId).count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DiamondItemHolder holder;
            // A row and its holder are built only for a new view; a recycled view returns its
            // holder from the tag and only the data below is rebound.
            if (convertView == null) {
                convertView = ViewGroup.inflate(activity, R.layout.diamond_activities_item, null);
                holder = new DiamondItemHolder(position);
                holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
                holder.valueText = (TextView) convertView.findViewById(R.id.item_value_text);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.item_value_progress);
                holder.button = (Button) convertView.findViewById(R.id.item_button);
                holder.alreadyGetIcon = (ImageView) convertView.findViewById(R.id.item_already_get);
                holder.rewardGrid = (GridView) convertView.findViewById(R.id.item_gift_grid);
                // The reward grid is fixed at seven columns with a transparent selector, so tapped
                // cells show no highlight.
                holder.rewardGrid.setNumColumns(7);
                holder.rewardGrid.setSelector(new ColorDrawable(0));
                holder.button.setOnClickListener(holder);
                holder.treasureAdapter = new SmallTreasureAdapter();
                holder.rewardGrid.setAdapter(holder.treasureAdapter);
                convertView.setTag(holder);
            } else {
                holder = (DiamondItemHolder) convertView.getTag();
            }
            DiamondActivityItem item = activityData.getGroup(activityId).items.get(position);
            // The holder's position and item are reassigned on each bind because a recycled row's
            // holder may have been created for another position, and the click handler reads
            // position.
            holder.position = position;
            holder.item = item;
            holder.titleView.setText(item.name);
            holder.treasureAdapter.item = item;
            // Tells the row's reward grid to redraw from the newly assigned goal.
            holder.treasureAdapter.notifyDataSetChanged();
            holder.treasureAdapter.notifyDataSetInvalidated();

            // The shown value is capped at the target and forced to the target once claimed. For
            // example, current 1200 against target 1000 shows 1000/1000 with a full bar, and an
            // unclaimed 300 of 1000 shows 300/1000.
            long myValue = item.current;
            if (myValue > item.target || item.state == 1) {
                myValue = item.target;
            }

            holder.valueText.setText(myValue + "/" + item.target);
            holder.progressBar.setMax(100);
            // The percentage is computed as 100 * myValue / target before the int cast, so 300 of
            // 1000 gives 30. target is the divisor and must be non-zero.
            holder.progressBar.setProgress((int) (100 * myValue / item.target));
            if (item.state == 1) {
                holder.button.setVisibility(View.INVISIBLE);
                holder.alreadyGetIcon.setVisibility(View.VISIBLE);
            } else {
                holder.button.setVisibility(View.VISIBLE);
                holder.alreadyGetIcon.setVisibility(View.GONE);
                holder.button.setText(R.string.get_reward);
                // The claim button is enabled only when the goal is unclaimed and current has
                // reached target.
                if (item.current >= item.target) {
                    holder.button.setEnabled(true);
                } else {
                    holder.button.setEnabled(false);
                }
            }
            return convertView;
        }

        /**
         * Caches one row's views and serves as the listener for its claim button; position and
         * item are rebound by getView.
         */
        public class DiamondItemHolder implements View.OnClickListener {
            public int position;
            public DiamondActivityItem item;
            public TextView titleView;
            public TextView valueText;
            public ProgressBar progressBar;
            public SmallTreasureAdapter treasureAdapter;
            public GridView rewardGrid;
            public Button button;
            public ImageView alreadyGetIcon;

            public DiamondItemHolder(int position) {
                this.position = position;
            }

            /**
             * Shows the loading overlay and records the row in selectedIndex. It then fills the
             * cached 22018 protocol with the activity id and the clicked goal's id, looked up by
             * position in the group's current list order, and sends the request.
             */
            @Override
            public void onClick(View v) {
                activity.showLoading();
                selectedIndex = position;
                ClaimDiamondProtocol protocol = (ClaimDiamondProtocol) GameData.getInstance().getProtocol(22018);
                protocol.claim(activityInfo.id, activityData.getGroup(activityId).items.get(position).id);

                GameData.getInstance().request(new ProtocolListener() {
                    @Override
                    public void onProtocolFinished(Protocol protocol) {
                        // Any stateCode other than 1 is treated as failure: the server's
                        // errorMessage is shown as a toast and no local state changes.
                        if (protocol.stateCode != 1) {
                            MainSceneUi.getInstance().animToast.show(protocol.errorMessage);
                            activity.hideLoading();
                            return;
                        }
                        activity.hideLoading();

                        // Builds one popup entry per sub-item of the claimed goal, up to
                        // item.count. Each entry has type 4 and the icon id as text, for
                        // RewardAlert.
                        ArrayList<ItemData> items = new ArrayList<ItemData>();
                        for (int i = 0; i < item.count; i++) {
                            ServerConfig2 subItem = item.items.get(i);
                            ItemData data = new ItemData();
                            data.name = subItem.name;
                            data.count = subItem.count;
                            data.type = 4;
                            data.icon = String.valueOf(subItem.iconId);
                            data.removed = false;
                            items.add(data);
                        }
                        RewardAlert alert = new RewardAlert(activity, items, (byte)0);
                        alert.show();

                        // Updates this row at once, then marks the goal claimed and writes it back
                        // at selectedIndex. Sorting with the data's ItemComparator may reorder
                        // rows, so the notifyDataSetChanged at the end rebinds every row to the
                        // new order.
                        button.setVisibility(View.INVISIBLE);
                        alreadyGetIcon.setVisibility(View.VISIBLE);
                        item.state = 1;
                        activityData.getGroup(activityId).items.set(selectedIndex, item);
                        Collections.sort(activityData.getGroup(activityId).items, activityData.new ItemComparator());

                        // Counts goals that can still be claimed (state 0 and current at or past
                        // target) to decide whether the rank-3 dot stays.
                        int count = 0;
                        int len = activityData.getGroup(activityId).items.size();
                        for (int i = 0; i < len; ++i) {
                            DiamondActivityItem groupItem = activityData.getGroup(activityId).items.get(i);
                            if (groupItem.state == 0 && groupItem.current >= groupItem.target) count++;
                        }

                        // Only the rank-3 dot follows claim state. When nothing claimable is left,
                        // the dot is cleared and removePending balances the addPending from
                        // checkTreasureReady.
                        if (activityInfo.rank == 3) {
                            if (count > 0) {
                                setIconVisible(true);
                            } else {
                                setIconVisible(false);
                                parentCallback.removePending();
                            }
                        }
                        dayAdapter.notifyDataSetChanged();
                    }
                }, 22018);
            }
        }
    }

    /**
     * Grid adapter for one goal's reward sub-items. The row's getView sets item before notifying,
     * and while item is null the grid is empty.
     */
    public class SmallTreasureAdapter extends BaseAdapter {
        private DiamondActivityItem item;

        @Override
        public int getCount() {
            return item != null ? (int)item.count : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SmallTreasureHolder holder;
            View view;
            // New cells get a holder that is also their click listener; recycled cells reuse the
            // holder stored in the tag.
            if (convertView == null) {
                view = ViewGroup.inflate(activity, R.layout.treasure_item_small, null);
                holder = new SmallTreasureHolder();
                view.setOnClickListener(holder);
                holder.iconView = (ImageView)view.findViewById(R.id.treasure_item_icon);
                holder.countView = (TextView)view.findViewById(R.id.treasure_item_count);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (SmallTreasureHolder)view.getTag();
            }
            // Sub-items are fetched by position, so the goal's count must not exceed the size of
            // its items list.
            ServerConfig2 subItem = item.items.get(position);
            holder.bind(subItem.name, subItem.count, subItem.iconId, subItem.intro);
            return view;
        }

        public class SmallTreasureHolder implements View.OnClickListener {
            public String name;
            public int count;
            public int iconId;
            public String intro;
            public ImageView iconView;
            public TextView countView;

            public SmallTreasureHolder() {
            }

            /**
             * Arguments arrive in the order name, count, icon id, description. iconId is used as the
             * image id, and count is the amount shown after "x".
             */
            public void bind(String name, int count, int iconId, String intro) {
                this.name = name;
                this.count = count;
                this.iconId = iconId;
                this.intro = intro;

                ImageLoader.showImageById(iconId, SpriteType.cimelia, iconView);
                countView.setText("x" + count);
            }

            @Override
            public void onClick(View v) {
                // Plays the button sound, then opens a TreasureUsePanel from the values of the
                // last bind, parented to the owner of this window's owner and shown through
                // baseWindow.
                SoundPlayer.playButtonSound((byte)0);
                TreasureUsePanel popup = new TreasureUsePanel(
                        activity, DiamondActivityWindow.this.getOwner().getOwner(),
                        name, count, iconId, intro);
                baseWindow.showWindow(popup);
            }
        }
    }
}
