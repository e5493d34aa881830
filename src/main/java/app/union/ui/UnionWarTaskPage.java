/*
 * Lists union war tasks with progress, a claim button and a reward grid, and claims rewards
 * through server protocols. For taskType 0, the tasks are the sectionsC entries of the
 * ChangePacket cached under 5055. For taskType 1, they are the entries of the ItemCountTable group
 * (22017) chosen by the ReportReply (22001) selected id, and a red countdown is ticked by
 * SecondTicker. getTabView loads the fields that both adapters and the claim handler read. On
 * success, a claim's listener shows a RewardAlert, marks the task claimed in the cached data, and
 * recounts the claimable tasks for the tab's right icon.
 */
package app.union.ui;

import app.battle.popup.ItemData;
import app.battle.popup.TreasureUsePanel;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig2;
import app.net.message.data.ChangePacket;
import app.net.message.data.CountPacket;
import app.net.protocol.detail.ItemCountTable;
import app.net.protocol.detail.ItemInfo;
import app.net.protocol.detail.ItemRewardRequest;
import app.net.protocol.detail.ReportReply;
import app.timer.SecondTicker;
import app.ui.dialog.SingleScrollWindow;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.RewardAlert;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class UnionWarTaskPage extends SingleScrollWindow implements Observer {
    public ItemCountTable taskData;
    public TaskListAdapter taskAdapter;
    public byte taskType;
    public ChangePacket mainData;
    public TextView countdownView;
    public ReportReply unionWarStatus;
    /**
     * Null when the selected id matches no group; TaskListAdapter.getCount then reports no rows.
     */
    public ItemCountTable.TaskGroup selectedTask;
    /**
     * Position of the last clicked row, shared by the click handler and its protocol listener so
     * that the listener finds the claimed task.
     */
    public int selectedIndex;

    public UnionWarTaskPage(GameActivity activity, TabWindow parent, byte taskType) {
        super(activity, parent);
        this.taskType = taskType;
        this.setTitleRes(taskType == 0 ? R.string.nv01s727 : R.string.nv01s801);
    }

    @Override
    public View getTabView(boolean selected) {
        View view = super.getTabView(false);
        this.mainData = (ChangePacket) GameData.getInstance().getProtocol(5055);
        this.taskData = (ItemCountTable) GameData.getInstance().getProtocol(22017);
        int claimableCount;
        // A task counts as claimable when it is not yet claimed and its progress has reached the
        // target. For example, x 5 of y 5 with type 0 counts, but x 4 of y 5, or any section with
        // type 1, does not. The same test is repeated after each claim.
        if (this.taskType == 0) {
            int size = this.mainData.sectionsC.size();
            claimableCount = 0;
            for (int i = 0; i < size; ++i) {
                ChangePacket.Section section = this.mainData.sectionsC.get(i);
                if (section.type == 0 && section.x >= section.y) {
                    ++claimableCount;
                }
            }
        } else {
            this.unionWarStatus = (ReportReply) GameData.getInstance().getProtocol(22001);
            // Looks up the group by the selected id from the status reply; if none is found, the
            // count stays 0 and the right icon is hidden.
            this.selectedTask = this.taskData.findGroup(this.unionWarStatus.selected.id);
            if (this.selectedTask != null) {
                int size = this.selectedTask.entries.size();
                claimableCount = 0;
                for (int i = 0; i < size; ++i) {
                    ItemCountTable.TaskEntry entry = this.selectedTask.entries.get(i);
                    if (entry.state == 0 && entry.progress >= entry.target) {
                        ++claimableCount;
                    }
                }
            } else {
                claimableCount = 0;
            }
        }

        // The right icon marks the tab when at least one reward is waiting to be claimed.
        this.setRightIconVisible(claimableCount > 0);
        return view;
    }

    @Override
    public View createBottomView() {
        // Only the timed task type gets a bottom bar. Creating it subscribes this page to the
        // shared SecondTicker, and onHide unsubscribes it, so those two calls must stay paired.
        if (this.taskType == 1) {
            LinearLayout layout = new LinearLayout(this.activity);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(layoutParams);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            this.countdownView = new TextView(this.activity);
            this.countdownView.setTextColor(Color.RED);
            this.countdownView.setTextSize(20f);
            layout.addView(this.countdownView);
            SecondTicker ticker = SecondTicker.getInstance();
            ticker.addObserver(this);
            return layout;
        } else {
            return null;
        }
    }

    @Override
    public void onHide() {
        if (this.taskType == 1) {
            SecondTicker ticker = SecondTicker.getInstance();
            ticker.deleteObserver(this);
        }
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public View createScrollContent() {
        ViewGroup contentView = (ViewGroup) View.inflate(this.activity, R.layout.noscroll_listview_layout, null);
        this.taskAdapter = new TaskListAdapter();
        ((ListView) contentView.findViewById(R.id.item_list)).setAdapter(this.taskAdapter);
        return contentView;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (this.taskType == 1) {
            // ticks once per second: count down the remaining time and show it
            ItemInfo status = this.unionWarStatus.selected;
            // Decrements the cached status object itself, so the remaining time carries over to
            // anything else reading the same ReportReply. From 2500 ms, the ticks give 1500, then
            // 500, then 0 after -500 is clamped.
            if (status.enabled) {
                status.time -= 1000L;
                if (status.time < 0L) {
                    status.time = 0L;
                }

                if (this.countdownView != null) {
                    this.countdownView.setText(this.activity.getResources().getString(R.string.S10610) + GameUtils.formatDurationShort(this.unionWarStatus.selected.time));
                }
            }
        }
    }

    /**
     * Grid adapter for the rewards of one task row; index is the row position, and
     * TaskListAdapter.getView moves it when a row is recycled.
     */
    public class TaskRewardAdapter extends BaseAdapter {
        public int index;

        public TaskRewardAdapter(int index) {
            this.index = index;
        }

        /**
         * Also serves as the cell's click listener; it keeps the bound item's values so that a tap
         * opens a TreasureUsePanel for the item currently shown.
         */
        public class TaskRewardViewHolder implements View.OnClickListener {
            public TextView nameText;
            public TextView countText;
            public int count;
            public int iconId;
            public String introduction;
            public ImageView icon;
            public String name;

            public void bind(String name, int count, int iconId, String introduction) {
                this.name = name;
                this.count = count;
                this.iconId = iconId;
                this.introduction = introduction;
                ImageLoader.showImageById(iconId, SpriteType.cimelia, this.icon);
                this.countText.setText("x" + count);
                this.nameText.setText(name);
            }

            @Override
            public void onClick(View view) {
                SoundPlayer.playButtonSound((byte) 0);
                TreasureUsePanel panel = new TreasureUsePanel(activity, UnionWarTaskPage.this.getOwner(), this.name, this.count, this.iconId, this.introduction);
                baseWindow.showWindow(panel);
            }
        }

        @Override
        public int getCount() {
            // Counts come from the section count or the entry rewardCount field rather than from
            // list sizes, so these must not exceed the reward lists read in getView.
            return taskType == 0 ? mainData.sectionsC.get(this.index).count : selectedTask.entries.get(this.index).rewardCount;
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
            View itemView;
            TaskRewardViewHolder holder;
            if (convertView == null) {
                itemView = View.inflate(activity, R.layout.treasure_item, null);
                holder = new TaskRewardViewHolder();
                itemView.setOnClickListener(holder);
                holder.icon = (ImageView) itemView.findViewById(R.id.treasure_item_icon);
                holder.countText = (TextView) itemView.findViewById(R.id.treasure_item_count);
                holder.nameText = (TextView) itemView.findViewById(R.id.treasure_item_name);
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (TaskRewardViewHolder) convertView.getTag();
            }

            // Reads the same list that getCount sized, chosen by task type.
            ServerConfig2 item = (taskType == 0 ? mainData.sectionsC.get(this.index).items : selectedTask.entries.get(this.index).rewards).get(position);
            // The count is shown as "x" plus the number.
            holder.bind(item.name, item.count, item.iconId, item.intro);
            return itemView;
        }
    }

    public class TaskListAdapter extends BaseAdapter {

        public class TaskViewHolder implements View.OnClickListener {
            public ImageView gotIcon;
            public int index;
            public Button button;
            public TextView valueText;
            public GridView giftGrid;
            public TaskRewardAdapter rewardAdapter;
            public TextView titleText;
            public ProgressBar progressBar;

            public TaskViewHolder(View view, int index) {
                this.index = index;
                this.titleText = (TextView) view.findViewById(R.id.item_title);
                this.valueText = (TextView) view.findViewById(R.id.item_value_text);
                this.progressBar = (ProgressBar) view.findViewById(R.id.item_value_progress);
                this.button = (Button) view.findViewById(R.id.item_button);
                this.gotIcon = (ImageView) view.findViewById(R.id.item_already_get);
                this.giftGrid = (GridView) view.findViewById(R.id.item_gift_grid);
                // Five reward icons per grid row, and a fully transparent selector so that tapping
                // a cell shows no highlight.
                this.giftGrid.setNumColumns(5);
                this.giftGrid.setSelector(new ColorDrawable(0));
                // The button's listener is this holder, so a click uses whatever index getView
                // last assigned to it.
                this.button.setOnClickListener(this);
                // The holder's index and reward adapter start at the position the row was first
                // inflated for; getView moves them when the row is reused.
                this.rewardAdapter = new TaskRewardAdapter(index);
                this.giftGrid.setAdapter(this.rewardAdapter);
            }

            @Override
            public void onClick(View view) {
                // The loading indicator stays until the listener below hides it, on success or on
                // error.
                activity.showLoading();
                // Copied into the page field because the listener reads selectedIndex, not this
                // holder's index.
                selectedIndex = this.index;
                byte type = taskType;
                // Type 0 puts the section id on protocol 5056; type 1 gives protocol 22018 the
                // selected group id and the entry id.
                if (type == 0) {
                    ((CountPacket) GameData.getInstance().getProtocol(5056)).setCount(mainData.sectionsC.get(selectedIndex).id);
                } else {
                    ((ItemRewardRequest) GameData.getInstance().getProtocol(22018)).requestReward(unionWarStatus.selected.id, selectedTask.entries.get(selectedIndex).id);
                }

                // The listener is registered for the same protocol id the request was filled on:
                // 22018 for type 1, 5056 otherwise.
                GameData.getInstance().registerListener(new ProtocolListener() {
                    @Override
                    public void onProtocolFinished(Protocol protocol) {
                        // stateCode 1 means success; any other code only hides the loading
                        // indicator and shows the server's error message, leaving the row
                        // unchanged.
                        if (protocol.stateCode == 1) {
                            activity.hideLoading();
                            ArrayList<ItemData> rewards = new ArrayList<>();
                            byte type = taskType;
                            ItemCountTable.TaskEntry entry = null;
                            ChangePacket.Section section;
                            if (type == 0) {
                                section = mainData.sectionsC.get(selectedIndex);
                            } else {
                                entry = selectedTask.entries.get(selectedIndex);
                                section = null;
                            }

                            // Only the first rewardCount items become alert entries, so the alert
                            // matches the grid the row showed.
                            byte rewardCount = taskType == 0 ? section.count : entry.rewardCount;
                            for (int i = 0; i < rewardCount; ++i) {
                                ServerConfig2 item = (taskType == 0 ? section.items : entry.rewards).get(i);
                                ItemData itemData = new ItemData();
                                // type is always 4.
                                itemData.id = item.id;
                                itemData.name = item.name;
                                itemData.type = 4;
                                itemData.icon = String.valueOf(item.iconId);
                                itemData.count = item.count;
                                itemData.removed = false;
                                rewards.add(itemData);
                            }

                            (new RewardAlert(activity, rewards, (byte) 0)).show();
                            // Updates this holder's views directly so the row shows as claimed
                            // without rebinding the list.
                            TaskViewHolder.this.button.setVisibility(View.INVISIBLE);
                            TaskViewHolder.this.gotIcon.setVisibility(View.VISIBLE);

                            // mark the task as claimed and recount the tasks that can still be claimed
                            int claimableCount;
                            if (taskType == 0) {
                                // Setting the claimed flag on the cached section makes later
                                // getView and getTabView calls treat it as claimed; the remove and
                                // add at the same index keep the list order.
                                section.type = 1;
                                mainData.sectionsC.remove(selectedIndex);
                                mainData.sectionsC.add(selectedIndex, section);
                                int size = mainData.sectionsC.size();
                                claimableCount = 0;
                                for (int i = 0; i < size; ++i) {
                                    ChangePacket.Section other = mainData.sectionsC.get(i);
                                    if (other.type == 0 && other.x >= other.y) {
                                        ++claimableCount;
                                    }
                                }
                            } else {
                                entry.state = 1;
                                selectedTask.entries.remove(selectedIndex);
                                selectedTask.entries.add(selectedIndex, entry);
                                int size = selectedTask.entries.size();
                                claimableCount = 0;
                                for (int i = 0; i < size; ++i) {
                                    ItemCountTable.TaskEntry other = selectedTask.entries.get(i);
                                    if (other.state == 0 && other.progress >= other.target) {
                                        ++claimableCount;
                                    }
                                }
                            }

                            // Hides the tab's right icon once no unclaimed task with full progress
                            // remains.
                            UnionWarTaskPage.this.setRightIconVisible(claimableCount > 0);
                        } else {
                            activity.hideLoading();
                            MainSceneUi.getInstance().messageBar.showMessage(protocol.errorMessage);
                        }
                    }
                }, taskType != 0 ? 22018 : 5056);
            }
        }

        @Override
        public int getCount() {
            // For the timed type, the row count is the group's count field, or 0 when no group was
            // found; otherwise it is the packet's sectionCountC.
            return taskType == 1 ? (selectedTask == null ? 0 : selectedTask.count) : mainData.sectionCountC;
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
            View itemView;
            TaskViewHolder holder;
            if (convertView == null) {
                itemView = View.inflate(activity, R.layout.diamond_activities_item, null);
                holder = new TaskViewHolder(itemView, position);
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (TaskViewHolder) convertView.getTag();
                // A recycled row is moved to its new position: the click index and the reward
                // grid's index are updated, and the grid is told to reload.
                holder.index = position;
                holder.rewardAdapter.index = position;
                holder.rewardAdapter.notifyDataSetChanged();
            }

            boolean reachable;
            if (taskType == 0) {
                ChangePacket.Section section = mainData.sectionsC.get(position);
                holder.titleText.setText(section.label);
                holder.valueText.setText(section.x + "/" + section.y);
                // For type 0 the bar uses the raw values, so x 3 of y 8 fills three eighths.
                holder.progressBar.setMax(section.y);
                holder.progressBar.setProgress(section.x);
                // A claimed section shows the got icon in place of the button; otherwise the
                // button is shown, and it is enabled only once x reaches y.
                if (section.type == 1) {
                    holder.button.setVisibility(View.INVISIBLE);
                    holder.gotIcon.setVisibility(View.VISIBLE);
                    return itemView;
                } else {
                    holder.button.setVisibility(View.VISIBLE);
                    holder.gotIcon.setVisibility(View.GONE);
                    holder.button.setText(R.string.get_reward);
                    if (section.x >= section.y) {
                        holder.button.setEnabled(true);
                        return itemView;
                    } else {
                        holder.button.setEnabled(false);
                        return itemView;
                    }
                }
            } else {
                // selectedTask is read without a null check here; getCount returns 0 when it is
                // null, so no row reaches this branch in that case.
                ItemCountTable.TaskEntry entry = selectedTask.entries.get(position);
                holder.titleText.setText(entry.label);
                long progress = entry.progress;
                long target = entry.target;
                // Progress is capped at the target for display, and claimed entries always show as
                // complete: 12 of 10 shows as 10/10.
                if (progress > target || entry.state == 1) {
                    progress = target;
                }

                holder.valueText.setText(progress + "/" + entry.target);
                holder.progressBar.setMax(100);
                // Scaled to a percentage with long arithmetic before the int cast: 3 of 8 gives
                // 300 / 8 = 37.
                holder.progressBar.setProgress((int) (100L * progress / entry.target));
                if (entry.state == 1) {
                    holder.button.setVisibility(View.INVISIBLE);
                    holder.gotIcon.setVisibility(View.VISIBLE);
                    return itemView;
                } else {
                    holder.button.setVisibility(View.VISIBLE);
                    holder.gotIcon.setVisibility(View.GONE);
                    holder.button.setText(R.string.get_reward);
                    // Uses the capped progress; since capping only lowers it to the target, this
                    // gives the same result as checking the raw progress against the target.
                    reachable = progress >= entry.target;
                    holder.button.setEnabled(reachable);
                    return itemView;
                }
            }
        }
    }
}
