/*
 * Lists the current season's per-level rewards from the cached 21011 reply and marks levels as
 * passed according to the 21008 reply. A ListView backed by LevelAdapter shows a header row with
 * the season dates, then one row per level, each with three GridViews backed by separate
 * TreasureAdapters. Tapping a reward opens a TreasureUsePanel with that item's name, count, icon
 * and description. Both replies are read once in the constructor, so they must already be in
 * GameData's cache when the page is created.
 */
package app.pve.expedition;

import app.battle.popup.ItemData;
import app.battle.popup.TreasureUsePanel;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.ui.dialog.SingleScrollWindow;
import app.ui.dialog.TabWindow;
import game.protocol.village.RankList;
import game.protocol.village.TaskEntry;
import game.protocol.village.TaskList;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * PVE竞技的当前赛季的关卡奖励
 *
 */
public class PveRewardPage extends SingleScrollWindow {

    /** 赛季奖励列表*/
    public TaskList seasonInfo;

    /** 当前PVE挑战数据 */
    public RankList challengeData;

    /** 赛季日期 */
    public String startDateText;
    public String endDateText;

    public LevelAdapter levelAdapter;

    public PveRewardPage(GameActivity activity, TabWindow fromWindow) {
        super(activity, fromWindow);
        seasonInfo = (TaskList) GameData.getInstance().getReply(
                21011);
        challengeData = (RankList) GameData.getInstance()
                .getReply(21008);
        // Both dates are whole-day offsets from the 21008 reply's endTime: flags days for the
        // start and version days for the end, at 86,400,000 ms per day. For example, flags 1 adds
        // 86,400,000 ms. The 1000L literal makes the product a long, so large day counts do not
        // overflow int.
        long startTime = challengeData.endTime + seasonInfo.flags*1000L*60*60*24;
        long endTime = challengeData.endTime + seasonInfo.version*1000L*60*60*24;

        // Both dates are formatted in the device's default time zone with a year, month and day
        // pattern; the results fill the header row's titles.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        startDateText = format.format(new Date(startTime));
        endDateText = format.format(new Date(endTime));
    }

    @Override
    public View createBottomView() {
        LinearLayout bottomView = new LinearLayout(GameActivity.instance);
        bottomView.setOrientation(LinearLayout.HORIZONTAL);
        bottomView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return bottomView;
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onHide() {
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
    public View createScrollContent() {
        View contentView = (ViewGroup) ViewGroup.inflate(activity,
                R.layout.noscroll_listview_layout, null);
        ListView listView = (ListView) contentView.findViewById(R.id.item_list);
        // The adapter is created once here, and its rows read seasonInfo and challengeData through
        // the outer fields each time they are drawn.
        levelAdapter = new LevelAdapter();
        listView.setAdapter(levelAdapter);
        return contentView;
    }

    public class LevelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The extra row is the header at position 0. Level rows are positions 1 to count and
            // map to tasks index position - 1, so tasks must hold at least count entries.
            return seasonInfo.count + 1;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than level data; getView reads each level
            // directly from seasonInfo.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LevelViewHolder holder;
            // Each row's child views are looked up once when the row is inflated and stored in its
            // tag, then reused whenever ListView recycles the row.
            if (view == null) {
                holder = new LevelViewHolder();
                view = View.inflate(activity, R.layout.pve_level_reward, null);
                holder.levelText = (TextView) view
                        .findViewById(R.id.pve_level);
                holder.passIcon = (ImageView) view
                        .findViewById(R.id.pve_pass);
                holder.baseRewardGrid = (GridView) view
                        .findViewById(R.id.pve_base_rewards);
                holder.extra1Grid = (GridView) view
                        .findViewById(R.id.pve_extra_1_rewards);
                holder.extra2Grid = (GridView) view
                        .findViewById(R.id.pve_extra_2_rewards);
                holder.baseRewardTitle = (TextView) view
                        .findViewById(R.id.base_reward_title);
                holder.extra1Title = (TextView) view
                        .findViewById(R.id.extra_1_reward_title);
                holder.extra2Title = (TextView) view
                        .findViewById(R.id.extra_2_reward_title);

                view.setTag(holder);
            } else {
                holder = (LevelViewHolder) view.getTag();
            }

            // A recycled view can come from either kind of row, so each branch sets the visibility
            // of every child and the background instead of relying on the layout's defaults.
            if (position == 0) {
                holder.levelText.setVisibility(View.INVISIBLE);
                holder.passIcon.setVisibility(View.INVISIBLE);
                holder.baseRewardGrid.setVisibility(View.GONE);
                holder.extra1Grid.setVisibility(View.GONE);
                holder.extra2Grid.setVisibility(View.GONE);
                holder.baseRewardTitle.setVisibility(View.VISIBLE);
                holder.baseRewardTitle.setText(R.string.nv01s963);
                holder.extra1Title.setVisibility(View.VISIBLE);
                holder.extra1Title.setText(String.format(
                        activity.getString(R.string.nv01s964), startDateText));
                holder.extra2Title.setVisibility(View.VISIBLE);
                holder.extra2Title.setText(String.format(
                        activity.getString(R.string.nv01s965), endDateText));
                // Resource 0 clears any background left on a recycled level row.
                view.setBackgroundResource(0);
            } else {
                TaskEntry level = seasonInfo.tasks.get(position - 1);
                // A level counts as passed when total is above its position. For example, total 3
                // marks rows 1 and 2 with the pass icon, while row 3 shows its taskId as text.
                if (challengeData.total > position) {
                    holder.passIcon.setVisibility(View.VISIBLE);
                    holder.levelText.setVisibility(View.INVISIBLE);
                } else {
                    holder.passIcon.setVisibility(View.INVISIBLE);
                    holder.levelText.setVisibility(View.VISIBLE);
                    holder.levelText.setText(String.format(
                            activity.getString(R.string.nv01s959), level.taskId));
                }
                holder.baseRewardTitle.setVisibility(View.GONE);
                holder.extra1Title.setVisibility(View.GONE);
                holder.extra2Title.setVisibility(View.GONE);
                holder.baseRewardGrid.setVisibility(View.VISIBLE);
                holder.extra1Grid.setVisibility(View.VISIBLE);
                holder.extra2Grid.setVisibility(View.VISIBLE);

                // A new TreasureAdapter is created for each grid on every bind, so a recycled row
                // never keeps a previous level's items.
                TreasureAdapter treasureAdapter = new TreasureAdapter();
                treasureAdapter.setItems(level.firstItems);
                holder.baseRewardGrid.setAdapter(treasureAdapter);

                treasureAdapter = new TreasureAdapter();
                treasureAdapter.setItems(level.secondItems);
                holder.extra1Grid.setAdapter(treasureAdapter);

                treasureAdapter = new TreasureAdapter();
                treasureAdapter.setItems(level.thirdItems);
                holder.extra2Grid.setAdapter(treasureAdapter);
                // 设置背景
                if (position % 2 == 0) {
                    view.setBackgroundResource(R.drawable.bg_selector_list_item_dark);
                } else {
                    view.setBackgroundResource(R.drawable.bg_selector_list_item);
                }
            }

            return view;
        }

        public class LevelViewHolder {
            public TextView levelText;
            public ImageView passIcon;
            public GridView baseRewardGrid;
            public GridView extra1Grid;
            public GridView extra2Grid;

            public TextView baseRewardTitle;
            public TextView extra1Title;
            public TextView extra2Title;
        }
    }

    public class TreasureAdapter extends BaseAdapter {

        /**
         * Must be set through setItems before the adapter is attached, because getCount reads its
         * size directly.
         */
        public ArrayList<ItemData> items;

        public void setItems(ArrayList<ItemData> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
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
        public View getView(int position, View view, ViewGroup parent) {
            TreasureViewHolder holder = null;
            if (view == null) {
                view = View.inflate(activity, R.layout.treasure_item_small,
                        null);
                holder = new TreasureViewHolder();
                holder.iconView = (ImageView) view
                        .findViewById(R.id.treasure_item_icon);
                holder.countText = (TextView) view
                        .findViewById(R.id.treasure_item_count);
                // The holder serves as both the tag and the click listener for the cell, and it is
                // registered once, when the cell is inflated.
                view.setOnClickListener(holder);
                view.setTag(holder);
            } else {
                holder = (TreasureViewHolder) view.getTag();
            }
            ItemData currItem = items.get(position);
            ImageLoader.showImageById(currItem.iconId, SpriteType.cimelia,
                    holder.iconView);
            holder.countText.setText("x" + currItem.count);
            // bind runs on every getView, so a recycled cell's listener opens the item the cell
            // now shows, not the one it was created for.
            holder.bind(currItem.name, currItem.introduction, currItem.iconId,
                    currItem.count);
            return view;
        }

        /**
         * Holds the cell's views plus a copy of the bound item's name, description, icon and count
         * for onClick to pass on.
         */
        public class TreasureViewHolder implements View.OnClickListener {
            public ImageView iconView;
            public TextView countText;
            public String itemName;
            public String itemInfo;

            public int itemIcon;
            public int itemCount;

            public void bind(String itemName, String itemInfo, int itemIconId,
                    int itemCount) {
                this.itemName = itemName;
                this.itemInfo = itemInfo;
                this.itemIcon = itemIconId;
                this.itemCount = itemCount;
            }

            @Override
            public void onClick(View v) {
                // Plays the button sound, then shows the panel on the base window with this page
                // as its parent.
                SoundPlayer.playButtonSound((byte) 0);
                TreasureUsePanel treasureUse = new TreasureUsePanel(
                        activity, PveRewardPage.this, itemName, itemCount, itemIcon, itemInfo);
                baseWindow.showWindow(treasureUse);
            }
        }
    }
}
