/*
 * Loads the ranking of one activity from the server and shows it as pages of ten entries, plus up
 * to six groups of rewards. loadData sends protocol 22028 for activityId, and onProtocolFinished
 * stores the reply in rankData. If the reply's count is not zero, it builds the view through
 * attachRankView and createView, which then draws the first page with refreshPage. The previous
 * and next buttons move currentPage and redraw the same ten row slots. update counts the activity
 * timer down, and getTabView and setTabSelected show or clear the tab's badge and record that it
 * was seen.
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
import app.net.protocol.detail.TargetRankProtocol;
import app.timer.SecondTicker;
import app.ui.dialog.NetTabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.search.SearchPage;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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

public class TargetRankPage2 extends NetTabWindow implements Observer {

	public ActionListPanel parentPanel;
	public int activityId;
	/**
	 * Reply of protocol 22028, null until onProtocolFinished sets it; createView, refreshPage and
	 * RewardAdapter all read it, so none of them may run before the reply has arrived.
	 */
	public TargetRankProtocol rankData;
	/**
	 * Supplies the id and title, the remaining time in milliseconds that update lowers by 1000 per
	 * notification, the rank value that picks the badge rule, and desc, which refreshContent
	 * passes as the right icon URL.
	 */
	public ItemInfo activityState;
	public RankObserverHub callback;
	
	public GameVerticalScrollView scrollView;
	public TextView countDownText;
	public TextView myRankText;
	public Button previousButton;
	public Button nextButton;
	/**
	 * Ten row slots reused for every page; slot i shows entry currentPage * 10 + i of rankEntries.
	 */
	public LinearLayout[] itemLayouts;

	public TextView[] rewardTexts;
	public TextView[] rankingTexts;
	public ImageView rankBackgrounds[];
	public ImageView[] headIcons;
	public TextView[] nameTexts;
	public TextView[] countTexts;

	/**
	 * Six reward slots; a reward group at index six or higher has no slot and is not shown.
	 */
	public LinearLayout[] rewardLayouts;
	public GridView[] rewardGrids;
	public RewardAdapter[] rewardAdapters;
	
	/**
	 * Zero-based page index, kept between 0 and pageCount - 1 by nextPage and previousPage
	 * whenever pageCount is above zero.
	 */
	public int currentPage;
	/**
	 * Number of ten-entry pages derived from rankCount in createView; for example, 23 entries give
	 * 3 pages.
	 */
	public int pageCount;
	
	/**
	 * Only stores state; no view exists until the ranking reply arrives and attachRankView runs.
	 */
	public TargetRankPage2(ItemInfo activityState, RankObserverHub callback, ActionListPanel parentPanel) {
		this.activityId = activityState.id;
		setTitle(activityState.name);
		this.activityState = activityState;
		this.callback = callback;
		this.parentPanel = parentPanel;

	}
	
	/**
	 * Called from onProtocolFinished once rankData holds a reply with a non-zero count.
	 */
	public void attachRankView() {
		setContent(createView());
	}

	public View createView() {
		
		ViewGroup rankLayout = (ViewGroup)View.inflate(activity, R.layout.target_activities_rank_layout, null);
		
		// 初始化UI对象
		TextView desText = (TextView)rankLayout.findViewById(R.id.des_text);
		// The description is HTML, so it is converted with Html.fromHtml before display.
		desText.setText(Html.fromHtml(rankData.getActivityRank(activityId).description));
		this.scrollView = (GameVerticalScrollView)rankLayout.findViewById(R.id.target_rank_scrollview);
		this.countDownText = (TextView)rankLayout.findViewById(R.id.target_rank_count_down);
		this.myRankText = (TextView)rankLayout.findViewById(R.id.tartget_rank_my_rank);
		this.previousButton = (Button)rankLayout.findViewById(R.id.rank_page_previous);
		this.nextButton = (Button)rankLayout.findViewById(R.id.rank_page_next);
		
		// The array size of 10 must match both the ten row ids in the layout and the page size of
		// 10 that refreshPage uses to compute entry indexes.
		itemLayouts = new LinearLayout[10];
		itemLayouts[0] = (LinearLayout)rankLayout.findViewById(R.id.target_rank_item_0);
		itemLayouts[1] = (LinearLayout)rankLayout.findViewById(R.id.target_rank_item_1);
		itemLayouts[2] = (LinearLayout)rankLayout.findViewById(R.id.target_rank_item_2);
		itemLayouts[3] = (LinearLayout)rankLayout.findViewById(R.id.target_rank_item_3);
		itemLayouts[4] = (LinearLayout)rankLayout.findViewById(R.id.target_rank_item_4);
		itemLayouts[5] = (LinearLayout)rankLayout.findViewById(R.id.target_rank_item_5);
		itemLayouts[6] = (LinearLayout)rankLayout.findViewById(R.id.target_rank_item_6);
		itemLayouts[7] = (LinearLayout)rankLayout.findViewById(R.id.target_rank_item_7);
		itemLayouts[8] = (LinearLayout)rankLayout.findViewById(R.id.target_rank_item_8);
		itemLayouts[9] = (LinearLayout)rankLayout.findViewById(R.id.target_rank_item_9);
	
		rankingTexts = new TextView[10];
		rankingTexts[0] = (TextView)rankLayout.findViewById(R.id.rank_player_item_ranking_0);
		rankingTexts[1] = (TextView)rankLayout.findViewById(R.id.rank_player_item_ranking_1);
		rankingTexts[2] = (TextView)rankLayout.findViewById(R.id.rank_player_item_ranking_2);
		rankingTexts[3] = (TextView)rankLayout.findViewById(R.id.rank_player_item_ranking_3);
		rankingTexts[4] = (TextView)rankLayout.findViewById(R.id.rank_player_item_ranking_4);
		rankingTexts[5] = (TextView)rankLayout.findViewById(R.id.rank_player_item_ranking_5);
		rankingTexts[6] = (TextView)rankLayout.findViewById(R.id.rank_player_item_ranking_6);
		rankingTexts[7] = (TextView)rankLayout.findViewById(R.id.rank_player_item_ranking_7);
		rankingTexts[8] = (TextView)rankLayout.findViewById(R.id.rank_player_item_ranking_8);
		rankingTexts[9] = (TextView)rankLayout.findViewById(R.id.rank_player_item_ranking_9);
	
		nameTexts = new TextView[10];
		nameTexts[0] = (TextView)rankLayout.findViewById(R.id.rank_player_item_name_0);
		nameTexts[1] = (TextView)rankLayout.findViewById(R.id.rank_player_item_name_1);
		nameTexts[2] = (TextView)rankLayout.findViewById(R.id.rank_player_item_name_2);
		nameTexts[3] = (TextView)rankLayout.findViewById(R.id.rank_player_item_name_3);
		nameTexts[4] = (TextView)rankLayout.findViewById(R.id.rank_player_item_name_4);
		nameTexts[5] = (TextView)rankLayout.findViewById(R.id.rank_player_item_name_5);
		nameTexts[6] = (TextView)rankLayout.findViewById(R.id.rank_player_item_name_6);
		nameTexts[7] = (TextView)rankLayout.findViewById(R.id.rank_player_item_name_7);
		nameTexts[8] = (TextView)rankLayout.findViewById(R.id.rank_player_item_name_8);
		nameTexts[9] = (TextView)rankLayout.findViewById(R.id.rank_player_item_name_9);		
	
		countTexts = new TextView[10];
		countTexts[0] = (TextView)rankLayout.findViewById(R.id.rank_item_count_0);
		countTexts[1] = (TextView)rankLayout.findViewById(R.id.rank_item_count_1);
		countTexts[2] = (TextView)rankLayout.findViewById(R.id.rank_item_count_2);
		countTexts[3] = (TextView)rankLayout.findViewById(R.id.rank_item_count_3);
		countTexts[4] = (TextView)rankLayout.findViewById(R.id.rank_item_count_4);
		countTexts[5] = (TextView)rankLayout.findViewById(R.id.rank_item_count_5);
		countTexts[6] = (TextView)rankLayout.findViewById(R.id.rank_item_count_6);
		countTexts[7] = (TextView)rankLayout.findViewById(R.id.rank_item_count_7);
		countTexts[8] = (TextView)rankLayout.findViewById(R.id.rank_item_count_8);
		countTexts[9] = (TextView)rankLayout.findViewById(R.id.rank_item_count_9);
	
		headIcons = new ImageView[10];
		headIcons[0] = (ImageView)rankLayout.findViewById(R.id.rank_player_head_icon_0);
		headIcons[1] = (ImageView)rankLayout.findViewById(R.id.rank_player_head_icon_1);
		headIcons[2] = (ImageView)rankLayout.findViewById(R.id.rank_player_head_icon_2);
		headIcons[3] = (ImageView)rankLayout.findViewById(R.id.rank_player_head_icon_3);
		headIcons[4] = (ImageView)rankLayout.findViewById(R.id.rank_player_head_icon_4);
		headIcons[5] = (ImageView)rankLayout.findViewById(R.id.rank_player_head_icon_5);
		headIcons[6] = (ImageView)rankLayout.findViewById(R.id.rank_player_head_icon_6);
		headIcons[7] = (ImageView)rankLayout.findViewById(R.id.rank_player_head_icon_7);
		headIcons[8] = (ImageView)rankLayout.findViewById(R.id.rank_player_head_icon_8);
		headIcons[9] = (ImageView)rankLayout.findViewById(R.id.rank_player_head_icon_9);
	
		rankBackgrounds = new ImageView[10];
		rankBackgrounds[0] = (ImageView)rankLayout.findViewById(R.id.rank_player_item_rankbg_0);
		rankBackgrounds[1] = (ImageView)rankLayout.findViewById(R.id.rank_player_item_rankbg_1);
		rankBackgrounds[2] = (ImageView)rankLayout.findViewById(R.id.rank_player_item_rankbg_2);
		rankBackgrounds[3] = (ImageView)rankLayout.findViewById(R.id.rank_player_item_rankbg_3);
		rankBackgrounds[4] = (ImageView)rankLayout.findViewById(R.id.rank_player_item_rankbg_4);
		rankBackgrounds[5] = (ImageView)rankLayout.findViewById(R.id.rank_player_item_rankbg_5);
		rankBackgrounds[6] = (ImageView)rankLayout.findViewById(R.id.rank_player_item_rankbg_6);
		rankBackgrounds[7] = (ImageView)rankLayout.findViewById(R.id.rank_player_item_rankbg_7);
		rankBackgrounds[8] = (ImageView)rankLayout.findViewById(R.id.rank_player_item_rankbg_8);
		rankBackgrounds[9] = (ImageView)rankLayout.findViewById(R.id.rank_player_item_rankbg_9);
	
		// The four reward arrays share the index of a reward group; a slot's adapter is created
		// only if that group exists.
		rewardLayouts = new LinearLayout[6];
		rewardGrids = new GridView[6];
		rewardAdapters = new RewardAdapter[6];
		rewardTexts = new TextView[6];
		rewardLayouts[0] = (LinearLayout)rankLayout.findViewById(R.id.rank_reward_layout_0);
		rewardLayouts[1] = (LinearLayout)rankLayout.findViewById(R.id.rank_reward_layout_1);
		rewardLayouts[2] = (LinearLayout)rankLayout.findViewById(R.id.rank_reward_layout_2);
		rewardLayouts[3] = (LinearLayout)rankLayout.findViewById(R.id.rank_reward_layout_3);
		rewardLayouts[4] = (LinearLayout)rankLayout.findViewById(R.id.rank_reward_layout_4);
		rewardLayouts[5] = (LinearLayout)rankLayout.findViewById(R.id.rank_reward_layout_5);
		rewardGrids[0] = (GridView)rankLayout.findViewById(R.id.target_rank_rewards_0);
		rewardGrids[1] = (GridView)rankLayout.findViewById(R.id.target_rank_rewards_1);
		rewardGrids[2] = (GridView)rankLayout.findViewById(R.id.target_rank_rewards_2);
		rewardGrids[3] = (GridView)rankLayout.findViewById(R.id.target_rank_rewards_3);
		rewardGrids[4] = (GridView)rankLayout.findViewById(R.id.target_rank_rewards_4);
		rewardGrids[5] = (GridView)rankLayout.findViewById(R.id.target_rank_rewards_5);
		rewardTexts[0] = (TextView)rankLayout.findViewById(R.id.target_rank_one_reward);
		rewardTexts[1] = (TextView)rankLayout.findViewById(R.id.target_rank_two_reward);
		rewardTexts[2] = (TextView)rankLayout.findViewById(R.id.target_rank_three_reward);
		rewardTexts[3] = (TextView)rankLayout.findViewById(R.id.target_rank_four_reward);
		rewardTexts[4] = (TextView)rankLayout.findViewById(R.id.target_rank_five_reward);
		rewardTexts[5] = (TextView)rankLayout.findViewById(R.id.target_rank_six_reward);
		
		// 设置倒计时
		if (activityState.enabled) {
			// The countdown is written only for an enabled activity; otherwise the text keeps
			// whatever the layout gives it.
			countDownText.setText(activity.getResources().getString(R.string.S10610) + GameUtils.formatDurationShort(activityState.time));
		}
		// 设置排行信息
		currentPage = 0;
		// Dividing by 10.0 avoids integer division before ceil: rankCount 23 gives 2.3 and then 3
		// pages, 20 gives exactly 2, and 0 gives 0.
		pageCount = (int)Math.ceil(rankData.getActivityRank(activityId).rankCount / 10.0);
		myRankText.setVisibility(View.INVISIBLE);
		// Must follow the pageCount assignment, because refreshPage uses pageCount to enable the
		// buttons.
		refreshPage();
		// 注册翻页点击事件
		previousButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				previousPage();
			}
		});
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				nextPage();
			}
		});
		// 设置奖励
		for (int i = 0, count = rewardGrids.length; i < count; i++) {
			// A slot beyond the number of reward groups is hidden with INVISIBLE, so it still
			// takes up space in the layout.
			if (i >= rankData.getActivityRank(activityId).rewardGroups.size()) {
				rewardLayouts[i].setVisibility(View.INVISIBLE);
			} else {
				rewardLayouts[i].setVisibility(View.VISIBLE);
				TargetRankProtocol.RewardGroup rewardGroup = rankData.getActivityRank(activityId).rewardGroups.get(i);
				// A group spanning more than one rank gets the two-number label; for example,
				// rankFrom 4 and rankTo 10 differ by 6 and show both numbers. A group with
				// rankFrom equal to rankTo, such as 1 and 1, gets the single-rank label with
				// rankTo.
				if (rewardGroup.rankTo - rewardGroup.rankFrom >= 1) {
					rewardTexts[i].setText(String.format(activity.getResources().getString(R.string.nv01s714), rewardGroup.rankFrom, rewardGroup.rankTo));
				} else {
					rewardTexts[i].setText(String.format(activity.getResources().getString(R.string.nv01s713), rewardGroup.rankTo));
				}
				// A transparent selector stops the grid from drawing its default highlight behind
				// a touched cell.
				rewardGrids[i].setSelector(new ColorDrawable(Color.TRANSPARENT));
				// Each adapter is given the index of its reward group, and it reads that group's
				// items from rankData.
				rewardAdapters[i] = new RewardAdapter(i);
				rewardGrids[i].setAdapter(rewardAdapters[i]);
			}
		}
		// Registers with the callback hub; notifications arrive in update, which lowers the
		// countdown.
		callback.addObserver(this);
		return rankLayout;
	}
	
	/**
	 * 下一页
	 */
	public void nextPage() {
		// At the last page the index stays put, but the page is still redrawn and scrolled back to
		// the top.
		if (currentPage < pageCount - 1) {
			currentPage++;
		}
		refreshPage();
		scrollView.fullScroll(View.FOCUS_UP);
	}
	
	/**
	 * 上一页
	 */
	public void previousPage() {
		if (currentPage > 0) {
			currentPage--;
		}
		refreshPage();
		scrollView.fullScroll(View.FOCUS_UP);
	}
	
	/*
	 * 更新排行
	 */
	public void refreshPage() {
		// 上下页按钮的使能
		if (pageCount == 1 || pageCount == 0) {
			previousButton.setEnabled(false);
			nextButton.setEnabled(false);
		} else {
			// With three pages, page 0 disables previous and page 2 disables next; the pages in
			// between enable both.
			previousButton.setEnabled(currentPage != 0);
			nextButton.setEnabled(currentPage != pageCount - 1);
		}
		// 设置排行信息
		for (int i = 0, count = rankingTexts.length; i < count; i++) {
			// With no ranked entries, every row is left as the layout made it, and nothing is
			// hidden or filled.
			if (rankData.getActivityRank(activityId).rankCount <= 0) {
				continue;
			}
			// Rows past the end of rankEntries are collapsed with GONE; with 23 entries on page 2,
			// slot 3 maps to index 23, so slots 3 to 9 are hidden.
			if (currentPage * 10 + i >= rankData.getActivityRank(activityId).rankEntries.size()) {
				itemLayouts[i].setVisibility(View.GONE);
				continue;
			} else {
				itemLayouts[i].setVisibility(View.VISIBLE);
			}
			TargetRankProtocol.RankEntry rankInfo = rankData.getActivityRank(activityId).rankEntries.get(currentPage * 10 + i);
			int itemBackground;
			// Rows alternate between the light and dark backgrounds by slot position.
			if (i % 2 == 0) {
				itemBackground = R.drawable.bg_selector_list_item;
			} else {
				itemBackground = R.drawable.bg_selector_list_item_dark;
			}
			itemLayouts[i].setBackgroundResource(itemBackground);
			int rankValue = rankData.getActivityRank(activityId).rankEntries.get(currentPage * 10 + i).rank;
			// Only ranks 1 to 3 get a medal image, taken from entries 0 to 2 of
			// SearchPage.rankBackgrounds; every other rank hides the image.
			if (rankValue == 1) {
				rankBackgrounds[i].setImageResource(SearchPage.rankBackgrounds[0]);
				rankBackgrounds[i].setVisibility(View.VISIBLE);
			} else if (rankValue == 2) {
				rankBackgrounds[i].setImageResource(SearchPage.rankBackgrounds[1]);
				rankBackgrounds[i].setVisibility(View.VISIBLE);
			} else if (rankValue == 3) {
				rankBackgrounds[i].setImageResource(SearchPage.rankBackgrounds[2]);
				rankBackgrounds[i].setVisibility(View.VISIBLE);
			} else {
				rankBackgrounds[i].setVisibility(View.INVISIBLE);
			}

			// The number shown is the entry's own rank field, not a value computed from the page
			// and slot.
			rankingTexts[i].setText(String.valueOf(rankValue));
			ImageLoader.showImageById(rankInfo.iconId, SpriteType.badget, headIcons[i]);
			nameTexts[i].setText(rankInfo.name);
			countTexts[i].setText(String.valueOf(rankInfo.score));
		}
	}

	public void refreshContent() {
		setRightIconUrl(activityState.desc);
	}
	
	@Override
	public View getTabView(boolean refresh) {
		View view = super.getTabView(refresh);
		refreshContent();
		// The badge rule depends on activityState.rank. For rank 1 and rank 2, the check is
		// whether ExchangeActions has a mark, and rank 2 also takes the value into account. For
		// rank 0, the check is whether ServerConfig.itemCounts has no entry for the id, with -1
		// meaning absent. Each badge shown adds a pending count to parentPanel, which
		// setTabSelected later takes back.
		if (activityState.rank == 1) {
			if (!ExchangeActions.isTypeOneMarked(activity, activityState.id)) {
				setIconVisible(true);
				parentPanel.addPending();
			}
		} else if (activityState.rank == 2) {
			if (!ExchangeActions.isTypeTwoMarked(activity, activityState.id, activityState.value)) {
				setIconVisible(true);
				parentPanel.addPending();
			}
		} else if (0 == activityState.rank) {
			if (ServerConfig.itemCounts.get(activityState.id, -1) == -1) {
				this.setIconVisible(true);
				parentPanel.addPending();
			}
		}
		
		return view;
	}
	
	/**
	 * Feeds one reward group's items to its grid; the field position holds the group index, while
	 * getView's parameter of the same name is the item index, hence this.position on the lookup.
	 */
	public class RewardAdapter extends BaseAdapter {

		public int position;
		
		public RewardAdapter(int position) {
			this.position = position;
		}

		@Override
		public int getCount() {
			// The cell count comes from the group's itemCount field, and getView calls items.get
			// for each index below that count.
			return rankData.getActivityRank(activityId).rewardGroups.get(position).itemCount;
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
			
			// View-holder reuse: a recycled cell keeps its holder in its tag, so the child views
			// are looked up only once per inflated cell.
			RewardItemHolder itemHolder = null;
			if (convertView == null) {
				itemHolder = new RewardItemHolder();
				convertView = View.inflate(activity, R.layout.treasure_item_small, null);
				convertView.setOnClickListener(itemHolder);
				View bgLayout = convertView.findViewById(R.id.bg_layout);
				ViewGroup.LayoutParams params = bgLayout.getLayoutParams();
				// The cell background is shrunk to 60 percent of its layout size, and the icon is
				// scaled to match.
				params.width = (int)(params.width * 0.6f);
				params.height = (int)(params.height * 0.6f);
				itemHolder.iconView = (ImageView)convertView.findViewById(R.id.treasure_item_icon);
				itemHolder.iconView.setScaleX(0.6f);
				itemHolder.iconView.setScaleY(0.6f);
				itemHolder.countView = (TextView)convertView.findViewById(R.id.treasure_item_count);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (RewardItemHolder)convertView.getTag();
			}

			TargetRankProtocol.RewardGroup.RewardItem itemInfo = rankData.getActivityRank(activityId).rewardGroups.get(this.position).items.get(position);
			ImageLoader.showImageById(itemInfo.id, SpriteType.cimelia, itemHolder.iconView);
			// The count label is hidden in the grid; the count is still passed to the holder for
			// the popup.
			itemHolder.countView.setVisibility(View.GONE);
			itemHolder.setData(itemInfo.name, itemInfo.count, itemInfo.id, itemInfo.desc);
			
			return convertView;
		}
		
		/**
		 * The holder is also the cell's click listener, and setData overwrites it on each bind, so
		 * a recycled cell opens the popup for the item it currently shows.
		 */
		public class RewardItemHolder implements OnClickListener {
			
			public String itemName;
			public String itemDesc;
			
			public ImageView iconView;
			public TextView countView;
			
	    	public int itemId;
	    	public int itemCount;
	    	
	    	public void setData(String name, int count, int id, String desc) {
	    		itemName = name;
	    		itemCount = count;
	    		itemId = id;
	    		itemDesc = desc;
	    	}
	    	
			@Override
			public void onClick(View view) {
				SoundPlayer.playButtonSound((byte) 0);
		        // Opens the item detail panel with the data from the last bind.
		        TreasureUsePanel newPanel = new TreasureUsePanel(activity, getOwner().getOwner(), itemName, itemCount, itemId, itemDesc);
		        baseWindow.showWindow(newPanel);
			}
		}
	}
	
	
	@Override
	public View createBottomView() {
		// This tab has no bottom view.
		return null;
	}

	@Override
	public void onRemove() {}

	@Override
	public void onDeselected() {}

	@Override
	public void onRefresh() {}

	@Override
	public void onHide() {
		// Removes this page from SecondTicker's observers when the tab is hidden.
		SecondTicker.getInstance().deleteObserver(this);
	}
	
	@Override
	public void onProtocolFinished(Protocol data) {
		Log.d("Prot", "doProtocol " + data.protocolId + "onCommandFinished");
		switch (data.protocolId) {
		// Only the ranking reply is handled; any other protocol id is ignored.
		case 22028:
			rankData = (TargetRankProtocol)data;
			// A reply with a count of zero shows an error message and builds no view, so
			// countDownText stays null and update skips its text.
			if (rankData.getActivityRank(activityId).count == 0) {
				MainSceneUi.getInstance().messageView.showMessage("COUNT 0 ERROR");
			} else {
				showLoaded();
				attachRankView();
			}
			break;
		}
	}

	@Override
	public void setTabSelected(boolean selected) {
		super.setTabSelected(selected);
		// The badge is cleared only when the tab becomes selected while the badge is showing. The
		// mark stored for its rank makes later getTabView calls leave the badge hidden.
		if (selected && isIconVisible()) {
			if (activityState.rank == 2) {
				setIconVisible(false);
				parentPanel.removePending();
				ExchangeActions.markTypeTwo(activity, activityState.id, activityState.value);
			} else if (activityState.rank == 1) {
				setIconVisible(false);
				parentPanel.removePending();
				ExchangeActions.markTypeOne(activity, activityState.id);
			} else if (0 == activityState.rank) {
				this.setIconVisible(false);
				parentPanel.removePending();
				// Storing 1 for the id means the -1 lookup in getTabView fails from then on, so a
				// rank 0 badge is not shown again.
				ServerConfig.itemCounts.put(activityState.id, 1);
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (this.activityState.enabled) {
			// Each notification takes one second off the remaining time, clamped at zero; for
			// example, 1500 ms becomes 500 and then 0, never -500.
			this.activityState.time -= 1000;
			if (this.activityState.time < 0) {
				this.activityState.time = 0;
			}
			// update can run before the reply has built the view, so the text is written only once
			// countDownText exists.
			if (countDownText != null) {
				countDownText.setText(activity.getResources().getString(R.string.S10610) + GameUtils.formatDurationShort(this.activityState.time));
			}
		}
	}

	@Override
	public void loadData() {
		// Builds the request object for protocol 22028 and sets the activity id on it before
		// sending.
		TargetRankProtocol data = (TargetRankProtocol)GameData.getInstance().newProtocol(22028);
		data.setActivityId(activityId);
		Log.d("Prot", "doProtocol 22028 send");
		// Passes this page as the receiver, so the reply arrives in onProtocolFinished.
		GameData.getInstance().sendProtocol(this, 22028);
	}
}
