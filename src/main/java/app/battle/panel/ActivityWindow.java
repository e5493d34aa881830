/*
 * Shows one activity as a tab. The activity info sets the title, and loadData requests the
 * activity's reward groups (22027), whose reply builds the content. Each group becomes a list row
 * with a progress bar and a grid of gift cells, and tapping a gift opens a use panel. update
 * counts the timer down on each observer notification. The tab badge is shown or cleared according
 * to the activity's rank, with ExchangeActions or ServerConfig.itemCounts recording that the tab
 * was viewed. onScrollStateChanged records the scroll position, and onDeselected puts it back.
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
import app.net.ServerConfig2;
import app.net.protocol.detail.GroupMapReply;
import app.net.protocol.detail.ItemInfo;
import app.timer.SecondTicker;
import app.ui.dialog.NetTabWindow;
import app.ui.mainscene.MainSceneUi;
import app.widget.BaseLayout;

import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

import java.util.Observable;
import java.util.Observer;

public class ActivityWindow extends NetTabWindow implements Observer,
		AbsListView.OnScrollListener {
	public int activityId;
	public TextView countDownText;
	public ItemInfo activityInfo;
	public RankObserverHub activityListener;
	public ActionListPanel windowCallback;
	public ListView listView;
	/**
	 * Set from the 22027 reply; buildContent and both adapters read it, so they depend on that
	 * reply having arrived.
	 */
	public GroupMapReply dataModel;
	public ActivityAdapter activityAdapter;
	public int savedFirstVisible;
	public int savedTopOffset;

	public ActivityWindow(ItemInfo info, RankObserverHub listener,
			ActionListPanel callback) {
		setTitle(info.name);
		activityInfo = info;
		activityId = info.id;
		activityListener = listener;
		windowCallback = callback;
	}

	@Override
	public void onDeselected() {
		// The position is restored only when both saved values are non-zero.
		if (listView != null && savedFirstVisible != 0 && savedTopOffset != 0) {
			listView.setSelectionFromTop(savedFirstVisible, savedTopOffset);
		}
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onHide() {
		SecondTicker.getInstance().deleteObserver(this);
	}

	@Override
	public View createBottomView() {
		return null;
	}

	/**
	 * Called from the 22027 reply once the group has at least one row. The countdown is shown only
	 * for enabled activities, and the description is parsed as HTML from the group's name. Adding
	 * this window as an observer of activityListener makes its notifications run update.
	 */
	public void buildContent() {
		View windowView = View.inflate(activity,
				R.layout.game_window_single_layout_with_scrollview, null);
		FrameLayout contentFrame = (FrameLayout) ((ViewGroup) windowView)
				.findViewById(R.id.game_content_layout);
		ViewGroup content = (ViewGroup) View.inflate(activity,
				R.layout.login_activities_layout, null);
		countDownText = (TextView) content.findViewById(R.id.count_down_text);
		if (activityInfo.enabled) {
			countDownText.setVisibility(View.VISIBLE);
			countDownText.setText(activity.getResources().getString(
					R.string.S10610)
					+ GameUtils.formatDurationShort(activityInfo.time));
		}
		TextView descText = (TextView) content.findViewById(R.id.des_text);
		Spanned sources = Html.fromHtml(dataModel.getGroup(activityId).name);
		descText.setText(sources);
		listView = (ListView) content.findViewById(R.id.item_list);
		activityAdapter = new ActivityAdapter();
		listView.setAdapter(activityAdapter);
		activityListener.addObserver(this);
		contentFrame.addView(content, BaseLayout.FILL_PARAMS);
		this.setContent(windowView);
	}

	public void refreshCounters() {
		String tag = activityInfo.desc;
		setRightIconUrl(tag);
	}

	@Override
	public void loadData() {
		GroupMapReply update = (GroupMapReply) GameData
				.getInstance().getProtocol(22027);
		update.setId(activityId);
		GameData.getInstance().registerListener(this, 22027);
	}

	public class ActivityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One row per reward group of this activity.
			return dataModel.getGroup(activityId).groupCount;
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
		public View getView(int position, View convertView,
				ViewGroup parent) {
			ActivityHolder holder = null;
			// A new row gets its own gift adapter, built for this position. A recycled row keeps
			// its adapter, which is pointed at the current group below.
			if (convertView == null) {
				convertView = View.inflate(activity,
						R.layout.diamond_activities_item, null);
				holder = new ActivityHolder(position);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.item_title);
				holder.valueText = (TextView) convertView
						.findViewById(R.id.item_value_text);
				holder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.item_value_progress);
				holder.claimButton = (Button) convertView
						.findViewById(R.id.item_button);
				holder.claimedIcon = (ImageView) convertView
						.findViewById(R.id.item_already_get);
				holder.giftGrid = (GridView) convertView
						.findViewById(R.id.item_gift_grid);
				// Seven gift cells per row; the transparent selector drawable hides the press
				// highlight.
				holder.giftGrid.setNumColumns(7);
				holder.giftGrid.setSelector(new ColorDrawable(0));
				holder.giftAdapter = new TreasureAdapter(position);
				holder.giftGrid.setAdapter(holder.giftAdapter);
				convertView.setTag(holder);
			} else {
				holder = (ActivityHolder) convertView.getTag();
			}
			GroupMapReply.Group item = dataModel.getGroup(
					activityId).groups.get(position);
			holder.position = position;
			holder.giftAdapter.currentReward = item;
			holder.rewardInfo = item;
			holder.titleText.setText(item.name);
			holder.giftAdapter.notifyDataSetChanged();
			// startTime serves as the amount reached and endTime as the target.
			long currentNum = item.startTime;
			holder.claimButton.setBackgroundResource(0);
			holder.claimButton.setText(R.string.nv01s752);
			holder.claimButton.setTextColor(activity.getResources().getColor(
					R.color.green));
			// Progress is capped at the target once it has been reached
			if (item.startTime >= item.endTime) {
				holder.claimButton.setVisibility(View.VISIBLE);
				currentNum = item.endTime;
			} else {
				holder.claimButton.setVisibility(View.INVISIBLE);
			}
			holder.valueText.setText(currentNum + "/" + item.endTime);
			holder.progressBar.setMax(100);
			// The percentage uses long arithmetic and truncates: 30 of 120 gives 25, and 150 of
			// 120, capped to 120, gives 100.
			holder.progressBar.setProgress((int) (currentNum * 100 / item.endTime));
			holder.claimedIcon.setVisibility(View.INVISIBLE);
			return convertView;
		}

		public class ActivityHolder {
			public int position;

			public GroupMapReply.Group rewardInfo;

			public TextView titleText;
			public TextView valueText;
			public ProgressBar progressBar;
			public Button claimButton;
			public ImageView claimedIcon;
			public GridView giftGrid;
			public TreasureAdapter giftAdapter;

			public ActivityHolder(int position) {
				this.position = position;
			}
		}
	}

	public class TreasureAdapter extends BaseAdapter {
		public GroupMapReply.Group currentReward;

		public TreasureAdapter(int position) {
			// Holds the group for the position the row was first built for, and
			// ActivityAdapter.getView replaces it on every bind.
			currentReward = dataModel.getGroup(activityId).groups
					.get(position);
		}

		@Override
		public int getCount() {
			// One cell per gift in the current group.
			return currentReward.itemCount;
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
		public View getView(int position, View convertView,
				ViewGroup parent) {
			TreasureHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(activity,
						R.layout.treasure_item_small, null);
				holder = new TreasureHolder();
				// The holder is also the cell's click listener, so a tap uses whatever values bind
				// stored last.
				convertView.setOnClickListener(holder);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.treasure_item_icon);
				holder.countText = (TextView) convertView
						.findViewById(R.id.treasure_item_count);
				convertView.setTag(holder);
			} else {
				holder = (TreasureHolder) convertView.getTag();
			}
			// The gift's name, count, iconId and intro fill bind's name, count, id and type, in
			// that order.
			ServerConfig2 item = currentReward.items.get(position);
			holder.bind(item.name, item.count, item.iconId,
					item.intro);
			return convertView;
		}

		public class TreasureHolder implements View.OnClickListener {
			public ImageView icon;
			public TextView countText;

			public String itemName;
			public int itemCount;
			public int itemId;
			public String itemType;

			public void bind(String name, int count, int id,
					String type) {
				itemName = name;
				itemCount = count;
				itemId = id;
				itemType = type;
				ImageLoader.showImageById(id, SpriteType.cimelia, icon);
				countText.setText("x" + count);
			}

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				// A button sound plays, then a use panel opens with the gift's stored name, count,
				// id and type.
				TreasureUsePanel window = new TreasureUsePanel(
						activity, getOwner().getOwner(),
						itemName, itemCount, itemId,
						itemType);
				baseWindow.showWindow(window);
			}
		}
	}

	@Override
	public View getTabView(boolean isDragging) {
		View tabView = super.getTabView(isDragging);
		// The right-hand icon is refreshed from the activity's desc each time the tab view is
		// built.
		refreshCounters();
		// Show the badge until this activity has been viewed
		if (activityInfo.rank == 1) {
			boolean isMarked = ExchangeActions.isTypeOneMarked(
					activity, activityInfo.id);
			if (!isMarked) {
				setIconVisible(true);
				windowCallback.addPending();
			}
		} else if (activityInfo.rank == 2) {
			boolean isMarked = ExchangeActions.isTypeTwoMarked(
					activity, activityInfo.id, activityInfo.value);
			if (!isMarked) {
				setIconVisible(true);
				windowCallback.addPending();
			}
		} else if (activityInfo.rank == 0
				&& ServerConfig.itemCounts.get(
						activityInfo.id, -1) == -1) {
			setIconVisible(true);
			windowCallback.addPending();
		}
		return tabView;
	}

	@Override
	public void setTabSelected(boolean isSelected) {
		super.setTabSelected(isSelected);
		// Selecting a tab with a visible badge hides it, lowers the pending count and records the
		// view by rank. Rank 1 stores today's day, rank 2 stores the activity's value, and rank 0
		// stores an entry of 1 in itemCounts, so getTabView leaves the badge off next time.
		if (isSelected && this.isIconVisible()) {
			if (activityInfo.rank == 2) {
				setIconVisible(false);
				windowCallback.removePending();
				ExchangeActions.markTypeTwo(activity,
						activityInfo.id, activityInfo.value);
			} else if (activityInfo.rank == 1) {
				setIconVisible(false);
				windowCallback.removePending();
				ExchangeActions.markTypeOne(activity,
						activityInfo.id);
			} else if (activityInfo.rank == 0) {
				setIconVisible(false);
				windowCallback.removePending();
				ServerConfig.itemCounts.put(
						activityInfo.id, 1);
			}
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		// The reply is dispatched on its protocol id.
		int id = protocol.protocolId;
		switch (id) {
		case 22027:
			dataModel = (GroupMapReply) protocol;
			// If the group has no rows, the window shows an error toast and builds no content.
			if (dataModel.getGroup(activityId).groupCount == 0) {
				MainSceneUi.getInstance().animToast
						.show("COUNT 0 ERROR");
			} else {
				showLoaded();
				buildContent();
			}
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// State 0 is idle, so the first visible position is saved only when scrolling stops, while
		// the first child's top offset is saved on every state change.
		if (scrollState == 0) {
			savedFirstVisible = view.getFirstVisiblePosition();
		}
		savedTopOffset = view.getChildAt(0).getTop();
	}

	@Override
	public void update(Observable observable, Object data) {
		// Each notification takes 1000 off the remaining time and stops it at zero. The text is
		// rewritten only once buildContent has created it.
		if (activityInfo.enabled) {
			activityInfo.time -= 1000;
			if (activityInfo.time < 0) {
				activityInfo.time = 0;
			}
			if (countDownText != null) {
				countDownText
						.setText(activity.getResources().getString(
								R.string.S10610)
								+ GameUtils.formatDurationShort(activityInfo.time));
			}
		}
	}
}
