/*
 * Shows one ranking activity as a tab. loadData asks the shared 22016 protocol object for the page
 * of targetId, and onProtocolFinished stores the reply in rankData and builds the view. updatePage
 * then fills ten rows per page from rankData.getPage(targetId). Up to six reward rows list tier
 * items through RewardAdapter, whose cells open a TreasureUsePanel when tapped. The page joins the
 * RankObserverHub once its views exist, and each forwarded event takes 1000 off rankInfo.time and
 * redraws the countdown. Tab markers are raised in getTabView and cleared, with their state saved,
 * in setTabSelected.
 */
package app.battle.panel;

import app.battle.popup.TreasureUsePanel;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ServerConfig;
import app.net.protocol.detail.ItemInfo;
import app.net.protocol.detail.TargetRankData;
import app.ui.dialog.NetTabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.search.SearchPage;

import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.framework.view.GameVerticalScrollView;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

/**
 * Every view array is filled by createRankView, so none of them may be read before the 22016 reply
 * has arrived and refreshContent has run.
 */
public class TargetRankPage extends NetTabWindow implements Observer {
    /**
     * Number of ten-row pages, computed as ceil(totalCount / 10); 23 entries give 3 pages and 0
     * entries give 0.
     */
    public int pageCount;
    /**
     * Zero-based page being shown; the two paging methods keep it within 0..pageCount-1, and each
     * rebuild resets it to 0.
     */
    public int pageIndex;
    public GameVerticalScrollView scrollView;
    public RankObserverHub observerHub;
    /**
     * Receives addPending and removePending calls as this tab's marker is raised or cleared.
     */
    public ActionListPanel pageController;
    public ItemInfo rankInfo;
    public TextView countDownView;
    public TextView myRankView;
    /**
     * Set only by onProtocolFinished; every read goes through getPage(targetId).
     */
    public TargetRankData rankData;
    public ImageView[] headIcons;
    public TextView[] rankingViews;
    public TextView[] nameViews;
    public TextView[] countViews;
    public LinearLayout[] itemLayouts;
    public Button prevButton;
    public Button nextButton;
    public RewardAdapter[] rewardAdapters;
    public GridView[] rewardGrids;
    /**
     * Copied from the ItemInfo id and used as the key for every rankData.getPage lookup and for
     * the request in loadData.
     */
    public int targetId;
    public TextView[] rewardTextViews;
    public LinearLayout[] rewardLayouts;
    public ImageView[] rankBgIcons;

    /**
     * Only records the activity and its collaborators; no views are built here because rankData
     * stays unset until onProtocolFinished runs.
     */
    public TargetRankPage(ItemInfo info, RankObserverHub hub, ActionListPanel page) {
        this.targetId = info.id;
        setTitle(info.name);
        this.rankInfo = info;
        this.observerHub = hub;
        this.pageController = page;
    }

    /**
     * Rebuilds the whole view from rankData, so it also sends paging back to the first page.
     */
    public void refreshContent() {
        setContent(createRankView());
    }

    /**
     * Inflates the layout and binds the ten rank rows and six reward rows by id. It then fills in
     * the description, countdown, own rank, first page and reward grids. rankData must already
     * hold the page for targetId.
     */
    public View createRankView() {
        ViewGroup scene = (ViewGroup) View.inflate(this.activity, R.layout.target_activities_rank_layout, null);
        ((TextView) scene.findViewById(R.id.des_text)).setText(Html.fromHtml(this.rankData.getPage(this.targetId).description));
        this.scrollView = (GameVerticalScrollView) scene.findViewById(R.id.target_rank_scrollview);
        this.countDownView = (TextView) scene.findViewById(R.id.target_rank_count_down);
        this.myRankView = (TextView) scene.findViewById(R.id.tartget_rank_my_rank);
        this.prevButton = (Button) scene.findViewById(R.id.rank_page_previous);
        this.nextButton = (Button) scene.findViewById(R.id.rank_page_next);
        // Row widgets are kept in parallel arrays indexed by on-page row 0..9, matching the ten
        // entries per page that updatePage uses.
        this.itemLayouts = new LinearLayout[10];
        this.itemLayouts[0] = (LinearLayout) scene.findViewById(R.id.target_rank_item_0);
        this.itemLayouts[1] = (LinearLayout) scene.findViewById(R.id.target_rank_item_1);
        this.itemLayouts[2] = (LinearLayout) scene.findViewById(R.id.target_rank_item_2);
        this.itemLayouts[3] = (LinearLayout) scene.findViewById(R.id.target_rank_item_3);
        this.itemLayouts[4] = (LinearLayout) scene.findViewById(R.id.target_rank_item_4);
        this.itemLayouts[5] = (LinearLayout) scene.findViewById(R.id.target_rank_item_5);
        this.itemLayouts[6] = (LinearLayout) scene.findViewById(R.id.target_rank_item_6);
        this.itemLayouts[7] = (LinearLayout) scene.findViewById(R.id.target_rank_item_7);
        this.itemLayouts[8] = (LinearLayout) scene.findViewById(R.id.target_rank_item_8);
        this.itemLayouts[9] = (LinearLayout) scene.findViewById(R.id.target_rank_item_9);
        this.rankingViews = new TextView[10];
        this.rankingViews[0] = (TextView) scene.findViewById(R.id.rank_player_item_ranking_0);
        this.rankingViews[1] = (TextView) scene.findViewById(R.id.rank_player_item_ranking_1);
        this.rankingViews[2] = (TextView) scene.findViewById(R.id.rank_player_item_ranking_2);
        this.rankingViews[3] = (TextView) scene.findViewById(R.id.rank_player_item_ranking_3);
        this.rankingViews[4] = (TextView) scene.findViewById(R.id.rank_player_item_ranking_4);
        this.rankingViews[5] = (TextView) scene.findViewById(R.id.rank_player_item_ranking_5);
        this.rankingViews[6] = (TextView) scene.findViewById(R.id.rank_player_item_ranking_6);
        this.rankingViews[7] = (TextView) scene.findViewById(R.id.rank_player_item_ranking_7);
        this.rankingViews[8] = (TextView) scene.findViewById(R.id.rank_player_item_ranking_8);
        this.rankingViews[9] = (TextView) scene.findViewById(R.id.rank_player_item_ranking_9);
        this.nameViews = new TextView[10];
        this.nameViews[0] = (TextView) scene.findViewById(R.id.rank_player_item_name_0);
        this.nameViews[1] = (TextView) scene.findViewById(R.id.rank_player_item_name_1);
        this.nameViews[2] = (TextView) scene.findViewById(R.id.rank_player_item_name_2);
        this.nameViews[3] = (TextView) scene.findViewById(R.id.rank_player_item_name_3);
        this.nameViews[4] = (TextView) scene.findViewById(R.id.rank_player_item_name_4);
        this.nameViews[5] = (TextView) scene.findViewById(R.id.rank_player_item_name_5);
        this.nameViews[6] = (TextView) scene.findViewById(R.id.rank_player_item_name_6);
        this.nameViews[7] = (TextView) scene.findViewById(R.id.rank_player_item_name_7);
        this.nameViews[8] = (TextView) scene.findViewById(R.id.rank_player_item_name_8);
        this.nameViews[9] = (TextView) scene.findViewById(R.id.rank_player_item_name_9);
        this.countViews = new TextView[10];
        this.countViews[0] = (TextView) scene.findViewById(R.id.rank_item_count_0);
        this.countViews[1] = (TextView) scene.findViewById(R.id.rank_item_count_1);
        this.countViews[2] = (TextView) scene.findViewById(R.id.rank_item_count_2);
        this.countViews[3] = (TextView) scene.findViewById(R.id.rank_item_count_3);
        this.countViews[4] = (TextView) scene.findViewById(R.id.rank_item_count_4);
        this.countViews[5] = (TextView) scene.findViewById(R.id.rank_item_count_5);
        this.countViews[6] = (TextView) scene.findViewById(R.id.rank_item_count_6);
        this.countViews[7] = (TextView) scene.findViewById(R.id.rank_item_count_7);
        this.countViews[8] = (TextView) scene.findViewById(R.id.rank_item_count_8);
        this.countViews[9] = (TextView) scene.findViewById(R.id.rank_item_count_9);
        this.headIcons = new ImageView[10];
        this.headIcons[0] = (ImageView) scene.findViewById(R.id.rank_player_head_icon_0);
        this.headIcons[1] = (ImageView) scene.findViewById(R.id.rank_player_head_icon_1);
        this.headIcons[2] = (ImageView) scene.findViewById(R.id.rank_player_head_icon_2);
        this.headIcons[3] = (ImageView) scene.findViewById(R.id.rank_player_head_icon_3);
        this.headIcons[4] = (ImageView) scene.findViewById(R.id.rank_player_head_icon_4);
        this.headIcons[5] = (ImageView) scene.findViewById(R.id.rank_player_head_icon_5);
        this.headIcons[6] = (ImageView) scene.findViewById(R.id.rank_player_head_icon_6);
        this.headIcons[7] = (ImageView) scene.findViewById(R.id.rank_player_head_icon_7);
        this.headIcons[8] = (ImageView) scene.findViewById(R.id.rank_player_head_icon_8);
        this.headIcons[9] = (ImageView) scene.findViewById(R.id.rank_player_head_icon_9);
        this.rankBgIcons = new ImageView[10];
        this.rankBgIcons[0] = (ImageView) scene.findViewById(R.id.rank_player_item_rankbg_0);
        this.rankBgIcons[1] = (ImageView) scene.findViewById(R.id.rank_player_item_rankbg_1);
        this.rankBgIcons[2] = (ImageView) scene.findViewById(R.id.rank_player_item_rankbg_2);
        this.rankBgIcons[3] = (ImageView) scene.findViewById(R.id.rank_player_item_rankbg_3);
        this.rankBgIcons[4] = (ImageView) scene.findViewById(R.id.rank_player_item_rankbg_4);
        this.rankBgIcons[5] = (ImageView) scene.findViewById(R.id.rank_player_item_rankbg_5);
        this.rankBgIcons[6] = (ImageView) scene.findViewById(R.id.rank_player_item_rankbg_6);
        this.rankBgIcons[7] = (ImageView) scene.findViewById(R.id.rank_player_item_rankbg_7);
        this.rankBgIcons[8] = (ImageView) scene.findViewById(R.id.rank_player_item_rankbg_8);
        this.rankBgIcons[9] = (ImageView) scene.findViewById(R.id.rank_player_item_rankbg_9);
        // Reward arrays hold six slots; a slot with no tier is hidden below and keeps a null
        // adapter.
        this.rewardLayouts = new LinearLayout[6];
        this.rewardGrids = new GridView[6];
        this.rewardAdapters = new RewardAdapter[6];
        this.rewardTextViews = new TextView[6];
        this.rewardLayouts[0] = (LinearLayout) scene.findViewById(R.id.rank_reward_layout_0);
        this.rewardLayouts[1] = (LinearLayout) scene.findViewById(R.id.rank_reward_layout_1);
        this.rewardLayouts[2] = (LinearLayout) scene.findViewById(R.id.rank_reward_layout_2);
        this.rewardLayouts[3] = (LinearLayout) scene.findViewById(R.id.rank_reward_layout_3);
        this.rewardLayouts[4] = (LinearLayout) scene.findViewById(R.id.rank_reward_layout_4);
        this.rewardLayouts[5] = (LinearLayout) scene.findViewById(R.id.rank_reward_layout_5);
        this.rewardGrids[0] = (GridView) scene.findViewById(R.id.target_rank_rewards_0);
        this.rewardGrids[1] = (GridView) scene.findViewById(R.id.target_rank_rewards_1);
        this.rewardGrids[2] = (GridView) scene.findViewById(R.id.target_rank_rewards_2);
        this.rewardGrids[3] = (GridView) scene.findViewById(R.id.target_rank_rewards_3);
        this.rewardGrids[4] = (GridView) scene.findViewById(R.id.target_rank_rewards_4);
        this.rewardGrids[5] = (GridView) scene.findViewById(R.id.target_rank_rewards_5);
        this.rewardTextViews[0] = (TextView) scene.findViewById(R.id.target_rank_one_reward);
        this.rewardTextViews[1] = (TextView) scene.findViewById(R.id.target_rank_two_reward);
        this.rewardTextViews[2] = (TextView) scene.findViewById(R.id.target_rank_three_reward);
        this.rewardTextViews[3] = (TextView) scene.findViewById(R.id.target_rank_four_reward);
        this.rewardTextViews[4] = (TextView) scene.findViewById(R.id.target_rank_five_reward);
        this.rewardTextViews[5] = (TextView) scene.findViewById(R.id.target_rank_six_reward);
        // The countdown text is set only for enabled activities; otherwise the layout's own text
        // stays.
        if (this.rankInfo.enabled) {
            this.countDownView.setText(String.valueOf(this.activity.getResources().getString(R.string.S10610)) + GameUtils.formatDurationShort(this.rankInfo.time));
        }
        this.pageIndex = 0;
        // Example: totalCount 23 gives ceil(2.3) = 3 pages; a count of 0 gives 0 pages, and
        // updatePage then disables both buttons.
        this.pageCount = (int) Math.ceil(((double) this.rankData.getPage(this.targetId).totalCount) / 10.0d);
        // A myRank of -1 marks the player as unranked and selects the no-rank string instead of
        // the numbered one.
        if (this.rankData.getPage(this.targetId).myRank != -1) {
            this.myRankView.setText(String.format(this.activity.getResources().getString(R.string.nv01s715), Integer.valueOf(this.rankData.getPage(this.targetId).myRank)));
        } else {
            this.myRankView.setText(String.format(this.activity.getResources().getString(R.string.nv01s716), new Object[0]));
        }
        // Runs before the click listeners are attached, so the first page is drawn with the right
        // button states.
        updatePage();
        this.prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TargetRankPage.this.onPreviousPage();
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TargetRankPage.this.onNextPage();
            }
        });
        // Fills up to six reward rows. With four tiers, rows 4 and 5 become INVISIBLE, which keeps
        // their space in the layout.
        int len = this.rewardGrids.length;
        for (int i = 0; i < len; i++) {
            if (i >= this.rankData.getPage(this.targetId).rewardTiers.size()) {
                this.rewardLayouts[i].setVisibility(View.INVISIBLE);
            } else {
                this.rewardLayouts[i].setVisibility(View.VISIBLE);
                TargetRankData.RewardTier tier = this.rankData.getPage(this.targetId).rewardTiers.get(i);
                // A tier covering several ranks shows a range, otherwise a single rank
                if (tier.endRank - tier.startRank >= 1) {
                    // Example: ranks 4 to 10 differ by 6 and use the range string; a tier from 2
                    // to 2 falls through to the single-rank string below.
                    this.rewardTextViews[i].setText(String.format(this.activity.getResources().getString(R.string.nv01s714), Byte.valueOf(tier.startRank), Byte.valueOf(tier.endRank)));
                } else {
                    this.rewardTextViews[i].setText(String.format(this.activity.getResources().getString(R.string.nv01s713), Byte.valueOf(tier.endRank)));
                }
                // A transparent selector drawable removes the grid's default press highlight on
                // the reward icons.
                this.rewardGrids[i].setSelector(new ColorDrawable(0));
                // Each adapter keeps its tier index, so getCount and getView read the matching
                // tier.
                this.rewardAdapters[i] = new RewardAdapter(i);
                this.rewardGrids[i].setAdapter(this.rewardAdapters[i]);
            }
        }
        // Registered last, after countDownView exists. The hub ignores duplicates, so repeated
        // rebuilds do not make the countdown tick twice per event.
        this.observerHub.addObserver(this);
        return scene;
    }

    /**
     * Moves forward one page unless already on the last one, then redraws; on the last page it
     * only redraws.
     */
    public void onNextPage() {
        if (this.pageIndex < this.pageCount - 1) {
            this.pageIndex++;
        }
        updatePage();
        // Scrolls the new page back to its top.
        this.scrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * Mirror of onNextPage: it steps back one page unless already on page 0.
     */
    public void onPreviousPage() {
        if (this.pageIndex > 0) {
            this.pageIndex--;
        }
        updatePage();
        // 33 is the value of View.FOCUS_UP, so this returns the scroll to the top just as
        // onNextPage does.
        this.scrollView.fullScroll(33);
    }

    /**
     * Sets the button states, then maps on-page row i to entry pageIndex * 10 + i. Rows past the
     * end of rankEntries become GONE. For example, with 23 entries on page 2, rows 0..2 show
     * entries 20..22 and rows 3..9 are hidden.
     */
    public void updatePage() {
        // With zero or one page there is nowhere to move, so both buttons are disabled whatever
        // pageIndex is.
        if (this.pageCount == 1 || this.pageCount == 0) {
            this.prevButton.setEnabled(false);
            this.nextButton.setEnabled(false);
        } else {
            this.prevButton.setEnabled(this.pageIndex != 0);
            this.nextButton.setEnabled(this.pageIndex != this.pageCount + -1);
        }
        int num = this.rankingViews.length;
        for (int i = 0; i < num; i++) {
            // When totalCount is zero or less no row is touched, so the rows keep whatever
            // visibility they had.
            if (this.rankData.getPage(this.targetId).totalCount > 0) {
                if (this.pageIndex * 10 + i >= this.rankData.getPage(this.targetId).rankEntries.size()) {
                    this.itemLayouts[i].setVisibility(View.GONE);
                } else {
                    this.itemLayouts[i].setVisibility(View.VISIBLE);
                    TargetRankData.RankEntry info = this.rankData.getPage(this.targetId).rankEntries.get((this.pageIndex * 10) + i);
                    int resId = R.drawable.bg_selector_list_item;
                    // Odd rows get the dark background so that the rows alternate.
                    if (i % 2 != 0) {
                        resId = R.drawable.bg_selector_list_item_dark;
                    }
                    this.itemLayouts[i].setBackgroundResource(resId);
                    int rank = this.rankData.getPage(this.targetId).rankEntries.get((this.pageIndex * 10) + i).rank;
                    // Ranks 1 to 3 take the first three badge images from
                    // SearchPage.rankBackgrounds; other ranks hide the badge but keep its space.
                    if (rank == 1) {
                        this.rankBgIcons[i].setImageResource(SearchPage.rankBackgrounds[0]);
                        this.rankBgIcons[i].setVisibility(View.VISIBLE);
                    } else if (rank == 2) {
                        this.rankBgIcons[i].setImageResource(SearchPage.rankBackgrounds[1]);
                        this.rankBgIcons[i].setVisibility(View.VISIBLE);
                    } else if (rank == 3) {
                        this.rankBgIcons[i].setImageResource(SearchPage.rankBackgrounds[2]);
                        this.rankBgIcons[i].setVisibility(View.VISIBLE);
                    } else {
                        this.rankBgIcons[i].setVisibility(View.INVISIBLE);
                    }
                    // The number shown is the entry's own rank field, not a value derived from
                    // pageIndex * 10 + i.
                    this.rankingViews[i].setText(String.valueOf(rank));
                    ImageLoader.showImageById(info.headId, SpriteType.head, this.headIcons[i]);
                    this.nameViews[i].setText(info.name);
                    this.countViews[i].setText(String.valueOf(info.score));
                }
            }
        }
    }

    /**
     * Passes the activity's desc value to setRightIconUrl.
     */
    public void loadRankInfo() {
        setRightIconUrl(this.rankInfo.desc);
    }

    /**
     * Builds the tab and raises its marker when the activity is unmarked, counting it as pending
     * in the ActionListPanel. rankInfo.rank selects how the mark is stored: type 1 by id, type 2
     * by id and value, and type 0 by an entry in ServerConfig.itemCounts, where the default -1
     * means no entry.
     */
    @Override
    public View getTabView(boolean first) {
        View tabView = super.getTabView(first);
        loadRankInfo();
        // Show the marker on the tab until this activity has been seen
        if (this.rankInfo.rank == 1) {
            if (!ActivityRedDotPrefs.isTypeOneMarked(this.activity, this.rankInfo.id)) {
                setIconVisible(true);
                this.pageController.addPending();
            }
        } else if (this.rankInfo.rank == 2) {
            if (!ActivityRedDotPrefs.isTypeTwoMarked(this.activity, this.rankInfo.id, this.rankInfo.value)) {
                setIconVisible(true);
                this.pageController.addPending();
            }
        } else if (this.rankInfo.rank == 0 && ServerConfig.itemCounts.get(this.rankInfo.id, -1) == -1) {
            setIconVisible(true);
            // Each addPending here must be balanced by the removePending in setTabSelected, which
            // runs only while the icon is visible.
            this.pageController.addPending();
        }
        return tabView;
    }

    @Override
    public View createBottomView() {
        return null;
    }

    /**
     * These lifecycle hooks do nothing, so none of them unregisters this page from the hub.
     */
    @Override
    public void onDeselected() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onRemove() {
    }

    /**
     * Handles only the 22016 reply. A page count of 0 shows a toast and returns before showLoaded
     * and refreshContent, so no rank view is built for that reply.
     */
    @Override
    public void onProtocolFinished(Protocol result) {
        if (result.protocolId == 22016) {
            this.rankData = (TargetRankData) result;
            if (this.rankData.getPage(this.targetId).count == 0) {
                MainSceneUi.getInstance().animToast.show("COUNT 0 ERROR");
                return;
            }
            showLoaded();
            refreshContent();
        }
    }

    /**
     * Clears the marker on selection only while it is shown, so removePending runs at most once
     * per addPending. The matching mark is saved: type 2 with id and value, type 1 with id, and
     * type 0 by putting 1 into ServerConfig.itemCounts, so the -1 check in getTabView no longer
     * matches.
     */
    @Override
    public void setTabSelected(boolean selected) {
        super.setTabSelected(selected);
        if (selected && isIconVisible()) {
            if (this.rankInfo.rank == 2) {
                setIconVisible(false);
                this.pageController.removePending();
                ActivityRedDotPrefs.markTypeTwo(this.activity, this.rankInfo.id, this.rankInfo.value);
            } else if (this.rankInfo.rank == 1) {
                setIconVisible(false);
                this.pageController.removePending();
                ActivityRedDotPrefs.markTypeOne(this.activity, this.rankInfo.id);
            } else if (this.rankInfo.rank == 0) {
                setIconVisible(false);
                this.pageController.removePending();
                ServerConfig.itemCounts.put(this.rankInfo.id, 1);
            }
        }
    }

    /**
     * Called by the hub for each forwarded event. Every call takes 1000 off rankInfo.time and
     * clamps it at 0; for example, 1500 becomes 500, then 0 rather than -500.
     */
    @Override
    public void update(Observable observable, Object eventCode) {
        if (this.rankInfo.enabled) {
            this.rankInfo.time -= 1000;
            if (this.rankInfo.time < 0) {
                this.rankInfo.time = 0;
            }
            // countDownView stays null until createRankView has run.
            if (this.countDownView != null) {
                this.countDownView.setText(String.valueOf(this.activity.getResources().getString(R.string.S10610)) + GameUtils.formatDurationShort(this.rankInfo.time));
            }
        }
    }

    /**
     * Sets targetId on the shared protocol object before sending, because send receives only the
     * protocol id; the reply arrives in onProtocolFinished.
     */
    @Override
    public void loadData() {
        ((TargetRankData) GameData.getInstance().getProtocol(22016)).setTargetId(this.targetId);
        GameData.getInstance().send(this, 22016);
    }

    /**
     * Grid adapter for one reward tier, chosen by rowIndex. It reads rankData on every call, so it
     * follows the latest stored reply.
     */
    public class RewardAdapter extends BaseAdapter {
        public int rowIndex;

        public RewardAdapter(int index) {
            this.rowIndex = index;
        }

        /**
         * Returns the tier's itemCount, so the tier's items list must hold at least that many
         * entries for getView.
         */
        @Override
        public int getCount() {
            return TargetRankPage.this.rankData.getPage(TargetRankPage.this.targetId).rewardTiers.get(this.rowIndex).itemCount;
        }

        @Override
        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Reuses cells through the holder stored as the view tag. The 0.6 shrink of box and icon
         * happens only when a cell is inflated; recycled cells already carry it, so applying it
         * again would shrink them further. A 100 px box becomes 60 px.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RewardItemHolder holder;
            View view;
            if (convertView == null) {
                holder = new RewardItemHolder();
                view = View.inflate(TargetRankPage.this.activity, R.layout.treasure_item_small, null);
                view.setOnClickListener(holder);
                View box = view.findViewById(R.id.bg_layout);
                ViewGroup.LayoutParams param = box.getLayoutParams();
                param.width = (int) (((float) param.width) * 0.6f);
                param.height = (int) (((float) param.height) * 0.6f);
                holder.iconView = (ImageView) view.findViewById(R.id.treasure_item_icon);
                holder.iconView.setScaleX(0.6f);
                holder.iconView.setScaleY(0.6f);
                holder.countView = (TextView) view.findViewById(R.id.treasure_item_count);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (RewardItemHolder) convertView.getTag();
            }
            // Binding runs on every call, for fresh and recycled cells alike, so the holder's
            // click data always matches the item now shown.
            TargetRankData.RewardTier.RewardItem item = TargetRankPage.this.rankData.getPage(TargetRankPage.this.targetId).rewardTiers.get(this.rowIndex).items.get(position);
            ImageLoader.showImageById(item.iconId, SpriteType.cimelia, holder.iconView);
            // The count label is always hidden in this grid.
            holder.countView.setVisibility(View.GONE);
            holder.setRewardInfo(item.name, item.itemId, item.iconId, item.iconUrl);
            return view;
        }

        /**
         * Holds a cell's widgets and its item data; as the cell's click listener, it opens a
         * TreasureUsePanel for that item.
         */
        public class RewardItemHolder implements View.OnClickListener {
            public ImageView iconView;
            public String itemIcon;
            public int itemId;
            public String itemName;
            public int itemType;
            public TextView countView;

            public void setRewardInfo(String name, int id, int type, String image) {
                this.itemName = name;
                this.itemId = id;
                this.itemType = type;
                this.itemIcon = image;
            }

            /**
             * Plays the button sound, then shows the panel with the data most recently set by
             * setRewardInfo.
             */
            @Override
            public void onClick(View arg0) {
                SoundPlayer.playButtonSound((byte) 0);
                TargetRankPage.this.baseWindow.showWindow(new TreasureUsePanel(TargetRankPage.this.activity, TargetRankPage.this.getOwner().getOwner(), this.itemName, this.itemId, this.itemType, this.itemIcon));
            }
        }
    }
}
