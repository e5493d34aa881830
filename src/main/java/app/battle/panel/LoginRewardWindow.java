/*
 * Shows the login reward activity as a tab, with an HTML description and one row per day. Each row
 * holds that day's rewards and a claim button. Day data comes from the GameData protocol cache
 * under id 22012 and is read by the adapters on every bind. A red dot on the tab is raised
 * according to activityInfo.rank, paired with addPending on the parent panel and cleared with
 * removePending. Claims are sent as protocol 22013 carrying the 1-based day number; on success the
 * day is marked claimed, the list re-sorted and the rank-3 dot recomputed.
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
import app.net.protocol.detail.ClaimLoginRewardProtocol;
import app.net.protocol.detail.ItemInfo;
import app.net.protocol.detail.LoginRewardInfo;
import app.net.protocol.detail.SubItem;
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
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Collections;

public class LoginRewardWindow extends TabWindow {
    private LoginRewardInfo rewardInfo;
    private ItemInfo activityInfo;
    private ActionListPanel parentCallback;

    private ListView listView;
    /**
     * Starts false and is only ever set to true, so the rank-3 dot is raised, and addPending
     * called, at most once for the life of this window.
     */
    private boolean rewardDialogShown;
    private LoginDayAdapter dayAdapter;

    public LoginRewardWindow(GameActivity baseActivity, TabWindow mainWindow, ItemInfo info, ActionListPanel parentCallback) {
        super(baseActivity, mainWindow);
        setTitle(info.name);
        this.activityInfo = info;
        this.parentCallback = parentCallback;
        rewardDialogShown = false;
    }

    /**
     * Called on each getTabView. Ranks 1 and 2 show the dot while ActivityRedDotPrefs has no mark
     * for this id, with rank 2 also keyed by value, and rank 0 while itemCounts has no entry for
     * this id. The rank-3 dot is raised from getView instead.
     */
    public void checkClaimState() {
        boolean shouldNotify = false;
        if (activityInfo.rank == 1) {
            shouldNotify = !ActivityRedDotPrefs.isTypeOneMarked(this.activity, activityInfo.id);
        } else if (activityInfo.rank == 2) {
            shouldNotify = !ActivityRedDotPrefs.isTypeTwoMarked(this.activity, activityInfo.id, activityInfo.value);
        } else if (activityInfo.rank == 0) {
            // The -1 default is returned only when no entry exists, and setTabSelected stores 1
            // once the tab is opened with the dot on.
            shouldNotify = ServerConfig.itemCounts.get(activityInfo.id, -1) == -1;
        }

        if (shouldNotify) {
            setIconVisible(true);
            parentCallback.addPending();
        }
        setRightIconUrl(activityInfo.desc);
    }

    @Override public View getTabView(boolean selected) {
        View view = super.getTabView(selected);
        checkClaimState();
        return view;
    }

    /**
     * Reads the 22012 data into rewardInfo before the adapter is attached; the adapters
     * dereference rewardInfo, so they must not bind before this runs.
     */
    @Override public View createContentView() {
        ViewGroup container = (ViewGroup)ViewGroup.inflate(activity, R.layout.game_window_single_layout_with_scrollview, null);
        FrameLayout panel = (FrameLayout)container.findViewById(R.id.game_content_layout);

        ViewGroup contentView = (ViewGroup)ViewGroup.inflate(activity, R.layout.login_activities_layout, null);
        rewardInfo = (LoginRewardInfo)GameData.getInstance().getProtocol(22012);

        TextView descText = (TextView)contentView.findViewById(R.id.des_text);
        descText.setText(Html.fromHtml(rewardInfo.htmlText));

        listView = (ListView)contentView.findViewById(R.id.item_list);
        dayAdapter = new LoginDayAdapter(this);
        listView.setAdapter(dayAdapter);

        panel.addView(contentView, BaseLayout.FILL_PARAMS);

        return container;
    }

    @Override public View createBottomView() {
        return null;
    }

    /**
     * When the tab is opened with its dot showing, this clears the dot and calls removePending to
     * balance the earlier addPending. It records the view per rank so checkClaimState stops
     * raising the dot; the rank-3 dot is left to claim state.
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
    }

    /**
     * Row count comes from dayCount while rows fetch days by position, so dayCount must not exceed
     * the size of days.
     */
    public class LoginDayAdapter extends BaseAdapter {
        private LoginRewardWindow window;
        public LoginDayAdapter(LoginRewardWindow window) {
            super();
            this.window = window;
        }

        @Override
        public int getCount() {
            return rewardInfo.dayCount;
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
            // The holder is created only for a new view, and the code below always reads it back
            // from the tag, so recycled views keep their listener and grid adapter.
            if (convertView == null) {
                convertView = ViewGroup.inflate(activity, R.layout.login_activities_item, null);
                LoginDayHolder holder = new LoginDayHolder(position);

                holder.titleView = (TextView)convertView.findViewById(R.id.item_title);
                holder.claimButton = (Button)convertView.findViewById(R.id.item_button);
                holder.claimedIcon = (ImageView)convertView.findViewById(R.id.item_already_get);
                holder.rewardGrid = (GridView)convertView.findViewById(R.id.item_gift_grid);
                holder.rewardGrid.setSelector(new ColorDrawable(0));
                holder.claimButton.setOnClickListener(holder);
                holder.treasureAdapter = new TreasureItemAdapter();
                holder.rewardGrid.setAdapter(holder.treasureAdapter);

                convertView.setTag(holder);
            }

            LoginDayHolder holder = (LoginDayHolder)convertView.getTag();
            LoginRewardInfo.DayInfo info = rewardInfo.days.get(position);
            // Rebinding the day index and info each time keeps a recycled row's click handler
            // pointing at the day now shown.
            holder.dayIndex = position;
            holder.dayInfo = info;

            holder.treasureAdapter.dayInfo = info;
            holder.treasureAdapter.notifyDataSetChanged();
            holder.treasureAdapter.notifyDataSetInvalidated();

            // day is 0-based in the data and shown as day + 1; day 0 appears as day 1.
            String dayString = String.format(activity.getResources().getText(R.string.day_num).toString(), info.day + 1);
            holder.titleView.setText(dayString);
            // A day can be claimed when its state is 0 and currentDay has reached it. For example,
            // with currentDay 3, days 0 to 2 are claimable if still unclaimed, and day 3 is not.
            boolean canClaim = (info.state == 0 && rewardInfo.currentDay >= info.day + 1);
            holder.claimButton.setEnabled(canClaim);

            if (canClaim) {
                holder.claimButton.setVisibility(View.VISIBLE);
                holder.claimedIcon.setVisibility(View.GONE);
                holder.claimButton.setText(R.string.get_reward);
                // Show notification dot for unclaimed reward on this day
                if (!rewardDialogShown && activityInfo.rank == 3) {
                    // The flag makes only the first claimable row that is bound raise the dot;
                    // later binds skip addPending, so the pending count is not raised again.
                    rewardDialogShown = true;
                    setIconVisible(true);
                    parentCallback.addPending();
                }
            } else {
                // Days not yet reached keep a disabled claim button. Reached days that cannot be
                // claimed because their state is not 0 show the claimed icon instead.
                if (rewardInfo.currentDay < info.day + 1) {
                    holder.claimButton.setText(R.string.get_reward);
                    holder.claimButton.setVisibility(View.VISIBLE);
                    holder.claimedIcon.setVisibility(View.GONE);
                } else {
                    holder.claimButton.setVisibility(View.INVISIBLE);
                    holder.claimedIcon.setVisibility(View.VISIBLE);
                }
            }

            return convertView;
        }

        public class LoginDayHolder implements View.OnClickListener {
            public int dayIndex;
            public LoginRewardInfo.DayInfo dayInfo;
            public TextView titleView;
            public TreasureItemAdapter treasureAdapter;
            public GridView rewardGrid;
            public Button claimButton;
            public ImageView claimedIcon;

            public LoginDayHolder(int dayIndex) {
                super();
                this.dayIndex = dayIndex;
            }

            @Override
            public void onClick(View v) {
                // Sends the 1-based day number, narrowed to a byte, through the cached 22013
                // protocol. The listener hides the loading overlay on every reply.
                ClaimLoginRewardProtocol protocol = (ClaimLoginRewardProtocol)GameData.getInstance().getProtocol(22013);
                protocol.claim((byte)(dayInfo.day + 1));

                GameData.getInstance().request(new ProtocolListener() {
                    @Override
                    public void onProtocolFinished(Protocol protocol) {
                            activity.hideLoading();

                            if (protocol.stateCode == 1) {
                                ArrayList<ItemData> items = new ArrayList<ItemData>();
                                // Popup entries take their shown amount from subItem.level and
                                // their icon id from subItem.count, matching how
                                // TreasureItemHolder.bind uses those fields.
                                for (int i=0; i<dayInfo.count; i++) {
                                    SubItem subItem = dayInfo.items.get(i);
                                    ItemData data = new ItemData();
                                    data.name = subItem.name;
                                    data.count = subItem.level;
                                    data.type = 4;
                                    data.icon = String.valueOf(subItem.count);
                                    data.removed = false;
                                    items.add(data);
                                }

                                RewardAlert alert = new RewardAlert(activity, items, (byte)0);
                                alert.show();

                                claimButton.setVisibility(View.INVISIBLE);
                                claimedIcon.setVisibility(View.VISIBLE);
                                // Marks the day claimed, moves it from dayIndex to the end of the
                                // list and re-sorts with DayComparator, so row positions can
                                // shift. The notifyDataSetChanged below then rebinds every row.
                                dayInfo.state = 1;
                                rewardInfo.days.remove(dayIndex);
                                rewardInfo.days.add(dayInfo);
                                Collections.sort(rewardInfo.days, rewardInfo.new DayComparator());

                                int availableCount = 0;
                                int daysLength = rewardInfo.days.size();
                                for (int i=0; i<daysLength; i++) {
                                    // currentDay - 1 >= day is the same test as the currentDay >=
                                    // day + 1 check in getView.
                                    if (rewardInfo.days.get(i).state == 0 && (rewardInfo.currentDay - 1) >= rewardInfo.days.get(i).day) {
                                        availableCount++;
                                    }
                                }

                                // For rank 3 the dot is raised at most once per window, through
                                // rewardDialogShown. When no day is claimable, the dot is cleared
                                // and removePending is called.
                                if (activityInfo.rank == 3) {
                                    if (availableCount > 0) {
                                        if (!rewardDialogShown) {
                                            rewardDialogShown = true;
                                            setIconVisible(true);
                                            parentCallback.addPending();
                                        }
                                    } else {
                                        setIconVisible(false);
                                        parentCallback.removePending();
                                    }
                                }

                                dayAdapter.notifyDataSetChanged();
                                return;
                            }
                            // Reached only when stateCode is not 1: the server's errorMessage is
                            // shown as a toast and no local state changes.
                            MainSceneUi.getInstance().animToast.show(protocol.errorMessage);
                    }
                }, 22013);
            }
        }
    }

    /**
     * Grid adapter for one day's rewards. The row's getView sets dayInfo before notifying, and
     * while dayInfo is null the grid is empty.
     */
    public class TreasureItemAdapter extends BaseAdapter {
        private LoginRewardInfo.DayInfo dayInfo;

        @Override
        public int getCount() {
            return dayInfo != null ? dayInfo.count : 0;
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
            TreasureItemHolder holder;
            View view;

            if (convertView == null) {
                holder = new TreasureItemHolder();
                view = ViewGroup.inflate(activity, R.layout.treasure_item_activity, null);
                view.setOnClickListener(holder);
                holder.nameView = (TextView)view.findViewById(R.id.treasure_item_name);
                holder.iconView = (ImageView)view.findViewById(R.id.treasure_item_icon);
                holder.countView = (TextView)view.findViewById(R.id.treasure_item_count);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (TreasureItemHolder)view.getTag();
            }

            // Rewards are fetched by position, so the day's count must not exceed the size of its
            // items list.
            SubItem subItem = dayInfo.items.get(position);
            holder.bind(subItem.count, subItem.name, subItem.desc, subItem.level);

            return view;
        }

        public class TreasureItemHolder implements View.OnClickListener {
            public int count;
            public String name;
            public String desc;
            public int level;
            public TextView nameView;
            public TextView countView;
            public ImageView iconView;

            public TreasureItemHolder() {
            }

            /**
             * The count argument serves as the image id and level as the shown amount, formatted
             * by GameUtils.formatNumber. The name is stored and set on its view, but that view is
             * hidden.
             */
            public void bind(int count, String name, String desc, int level) {
                this.count = count;
                this.name = name;
                this.desc = desc;
                this.level = level;

                nameView.setText(name);
                nameView.setVisibility(View.GONE);
                countView.setText("x" + GameUtils.formatNumber(level));
                ImageLoader.showImageById(count, SpriteType.cimelia, iconView);
            }

            @Override
            public void onClick(View v) {
                // Plays the button sound, then opens a TreasureUsePanel with level as the amount
                // and count as the icon id, parented to the owner of this window's owner and shown
                // through baseWindow.
                SoundPlayer.playButtonSound((byte)0);
                TreasureUsePanel popup = new TreasureUsePanel(
                        activity, LoginRewardWindow.this.getOwner().getOwner(),
                        name, level, count, desc);
                baseWindow.showWindow(popup);
            }
        }
    }
}
