/*
 * Shows a list of other players' help requests, taken from the cached 5044 message, and lets the
 * user answer one row or all of them. The 5044 response builds the list on its first arrival and
 * refreshes it afterwards. Building the list registers the page with the SecondTicker, which
 * triggers a reload after every 30 notifications until onHide unregisters it. Answering one row
 * sends 5045 and answering all sends 5046. Both remove the answered entries locally, update the
 * help-all button and the main HelpButton, and reset the reload counter.
 */
package app.union.ui;

import app.game.action.SoundManager;
import app.game.action.SoundPlayer;
import app.game.hud.GameListFactory;
import app.ui.mainscene.MainSceneUi;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.ListPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.message.data.CombinedList;
import app.net.message.data.PairRequest;
import app.net.message.data.SlotData;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.dialog.NetTabWindow;
import app.ui.menu.HelpButton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

public class HelpListPage extends NetTabWindow implements Observer {
	public CombinedList helpData;
	public ListView helpList;
	public Button helpAllButton;
	public ListPanel listPanel;
	/**
	 * Counts ticker notifications since the last reload or help action; update reloads once it
	 * reaches 30.
	 */
	public int updateTick;
	public long lastHelpTime; // 上次发起帮助行为的时间
	/**
	 * Stays -1 until a row is clicked; getView slides in the rows at or after this index shortly
	 * after a help.
	 */
	public int lastClickedIndex; // 最后一次点击的位置
	/**
	 * Created in the constructor, before initList attaches it to the list view, so sendHelp and
	 * refreshHelpView can always notify it.
	 */
	public final HelpAdapter adapter;

	public HelpListPage() {
		this.setTitleRes(R.string.S10024);
		this.lastClickedIndex = -1;
		this.adapter = new HelpAdapter();
	}

	public class HelpAdapter extends BaseAdapter {
		/**
		 * getView reads entries by position up to getCount, so firstCount plus secondCount must
		 * not exceed the size of entries.
		 */
		public CombinedList helpData = (CombinedList) GameData.getInstance()
				.getMessage(5044);

		public HelpAdapter() {
		}

		@Override
		public int getCount() {
			return this.helpData.firstCount + this.helpData.secondCount;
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
			LayoutInflater inflater = LayoutInflater.from(activity);

			HelpViewHolder helpHolder = null;
			View thisView = convertView;
			// A fresh row inflates the layout once and caches its views in a holder; a recycled
			// row takes the holder back from its tag.
			if (thisView == null) {
				thisView = inflater.inflate(R.layout.union_help_layout, null);
				helpHolder = new HelpViewHolder();

				// Indices 0 to 4 follow textViewIds: name, action text, tag with level, count
				// label, and the rank/score pair.
				helpHolder.textViews = new TextView[5];
				int[] textViewIds = new int[] { R.id.player_name,
						R.id.help_action, R.id.help_action2, R.id.help_count,
						R.id.help_count2 };
				for (int ti = 0; ti < textViewIds.length; ti++) {
					helpHolder.textViews[ti] = (TextView) thisView
							.findViewById(textViewIds[ti]);
				}
				helpHolder.contentView = (View) thisView
						.findViewById(R.id.content_view);
				helpHolder.headIcon = (ImageView) thisView
						.findViewById(R.id.help_player_head_icon);
				thisView.setTag(helpHolder);
			} else {
				helpHolder = (HelpViewHolder) thisView.getTag();
			}

			final SlotData helpData = this.helpData.entries.get(position);

			// 显示玩家头像
			ImageLoader.showImageById(helpData.count, SpriteType.head,
					helpHolder.headIcon);

			helpHolder.textViews[0].setText(helpData.name);

			// flag 1 and flag 2 each pick their own action text; any other value falls back to the
			// third string.
			byte state = helpData.flag;
			helpHolder.textViews[1]
					.setText(state == 1 ? R.string.nv01s185
							: (state == 2 ? R.string.nv01s186
									: R.string.nv01s187));
			helpHolder.textViews[2].setText(helpData.tag + "Lv."
					+ helpData.level);
			helpHolder.textViews[3].setText(R.string.nv01s188);
			helpHolder.textViews[4].setText(helpData.rank + "/"
					+ helpData.score);

			// The button and its listener are set on every bind, so the listener captures this
			// row's current position and entry, not those of the row the view was recycled from.
			helpHolder.helpButton = (ImageButton) thisView
					.findViewById(R.id.help_btn);
			helpHolder.helpButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 1);
					sendHelp(position, helpData);
				}
			});

			// 无法帮助时隐藏帮助按钮
			if (helpData.type == 0) {
				// INVISIBLE keeps the button's space, so rows with and without a button keep the
				// same layout.
				helpHolder.helpButton.setVisibility(View.INVISIBLE);
			} else {
				helpHolder.helpButton.setVisibility(View.VISIBLE);
			}

			// 帮助加速动画
			if (position >= HelpListPage.this.lastClickedIndex
					&& System.currentTimeMillis() - HelpListPage.this.lastHelpTime < 2000) {
				// Rows redrawn within 2000 ms of a help, at or after the clicked index, slide in.
				// For example, after clicking row 3, rows 3 and onward animate as they fill the
				// gap, while rows 0 to 2 stay still. Before any click, lastHelpTime is 0, so
				// nothing animates.
				this.playSlideAnimation(thisView);
			}

			return thisView;
		}

		/** 列表项从下方滑入的动画 */
		public final void playSlideAnimation(View myView) {
			TranslateAnimation translateAnimation;
			translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			// The row starts one of its own heights below its place (fromY 1.0 relative to itself)
			// and moves up to 0 in 100 ms.
			translateAnimation.setDuration(100);
			myView.startAnimation(translateAnimation);
		}

		/** 某一个玩家的帮助信息项 */
		public class HelpViewHolder {
			public View contentView;
			public TextView[] textViews;
			public ImageView headIcon;
			public ImageButton helpButton;
		}

		public final void sendHelp(int position, final SlotData helpData) {
			// Recorded before the list changes, so the notifyDataSetChanged below animates the
			// rows that move up.
			lastHelpTime = System.currentTimeMillis();
			lastClickedIndex = position;
			PairRequest helpRequest = (PairRequest) GameData.getInstance()
					.getMessage(5045);
			// The cached 5045 message is filled with this entry's id and time before it is sent.
			helpRequest.setRange(helpData.id, helpData.time);

			GameData.getInstance().sendRequest(true, HelpListPage.this,
					5045);

			{
				String format = activity.getString(R.string.nv01s231);
				MainSceneUi.getInstance().animToast.showText(String
						.format(format, helpData.name));
			}

			// 主界面移除帮助按钮
			updateTick = 0;
			SoundManager.getInstance()
					.playSound(R.raw.single_help_click);
			// The entry is removed locally without waiting for the 5045 response, and secondCount
			// drops with it so getCount stays equal to the list size. updateTick was reset just
			// above, so the next automatic reload comes a full 30 ticks after this help.
			this.helpData.entries.remove(position);
			this.helpData.secondCount--;
			// Once no second-section entries remain, the help-all button goes away and the main
			// HelpButton is hidden unless HelpButton.unlocked is set.
			if (this.helpData.secondCount <= 0) {
				helpAllButton.setVisibility(View.GONE);
				if (!HelpButton.unlocked) {
					HelpButton.visible = (false);
					HelpButton.button.setVisibility(View.INVISIBLE);
				}
			}
			adapter.notifyDataSetChanged();
			// Lets the panel show its empty text once the last row is gone.
			listPanel.updateEmptyState();
		}
	}

	/**
	 * Runs once, on the first 5044 response, because onProtocolFinished calls it only while
	 * helpList is null.
	 */
	public void initList() {
		this.helpData = (CombinedList) GameData.getInstance().getMessage(
				5044);

		listPanel = GameListFactory.createHolder();
		listPanel.setEmptyTextResId(R.string.emptyHelp);
		listPanel.setDividerHeight(0);

		helpList = listPanel.getListView();
		helpList.setAdapter(adapter);
		// Rows are not clickable; only each row's help button reacts.
		helpList.setClickable(false);
		helpList.setDividerHeight(0);

		this.setContent(listPanel.getView());
		// From here the ticker calls update; onHide removes this observer.
		SecondTicker.getInstance().registerObserver(
				EventCodes.HELP_LIST, this);
	}

	public void refreshHelpView() {
		// helpAllButton exists only after createBottomView has run, hence the null check.
		if (helpAllButton != null && helpData.entries != null) {
			// Help-all shows only when there are more entries than firstCount. For example,
			// firstCount 2 with 5 entries shows it, and firstCount 2 with 2 entries hides it.
			helpAllButton.setVisibility(helpData.entries.size() <= helpData.firstCount ? View.GONE
					: View.VISIBLE);
		}

		// This only ever shows the main HelpButton; hiding it is left to the help actions.
		if (helpData.secondCount > 0) {
			HelpButton.visible = (true);
			HelpButton.button.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
		listPanel.updateEmptyState();
	}

	// 实现Observer接口的update方法
	@Override
	public void update(Observable o, Object arg) {
		// Starting from 0, calls 1 to 30 only count up. Call 31 sees 30, reloads and restarts the
		// count. The increment after the reset leaves the count at 1, so later reloads come every
		// 30 calls.
		if (updateTick >= 30) {
			updateTick = 0;
			// The loading indicator shown here is hidden again in onProtocolFinished.
			GameActivity.instance.showLoading();
			loadData();
		}
		updateTick++;
	}

	/** Redraws the rows from the cached list. */
	public void refreshList() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void loadData() {
		GameData.getInstance().sendRequest(this,
				5044);
	}

	@Override
	public void onProtocolFinished(Protocol response) {
		// 处理响应
		if (response.protocolId == 5044) {
			if (helpList == null) {
				initList();
			}
			this.refreshHelpView();
			this.showLoaded();
			GameActivity.instance.hideLoading();
			// Each completed 5044 response clears HelpButton.unlocked, so later help actions may
			// hide the main button.
			HelpButton.unlocked = (false);
		}
	}

	@Override
	public View createBottomView() {
		View myView = View.inflate(
				activity, R.layout.help_all_button_layout,
				null);
		helpAllButton = (Button) myView.findViewById(R.id.btn_help_all);
		helpAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				// 一键帮助
				for (int i = helpData.firstCount; i < helpData.firstCount
						+ helpData.secondCount; i++) {
					// Each pass removes the entry at firstCount and steps i back, so every
					// second-section entry goes. For example, firstCount 2 and secondCount 3
					// removes index 2 three times, and the loop ends when secondCount reaches 0.
					helpData.entries.remove(i);
					helpData.secondCount--;
					i--;
				}
				updateTick = 0;

				SoundManager.getInstance().playSound(
						R.raw.single_help_click);
				adapter.notifyDataSetChanged();
				// 主界面移除帮助按钮
				listPanel.updateEmptyState();
				helpAllButton.setVisibility(View.GONE);
				if (!HelpButton.unlocked) {
					HelpButton.visible = (false);
					HelpButton.button.setVisibility(View.INVISIBLE);
				}

				// No request data is filled here; 5046 is sent as it stands in GameData.
				GameData.getInstance().sendRequest(HelpListPage.this,
						5046);

				MainSceneUi.getInstance().animToast.showText(R.string.nv01s227);
				// 关闭窗口
				baseWindow.closeWindow();
			}
		});
		return myView;
	};

	@Override
	public void onRemove() {
	}

	@Override
	public void onDeselected() {
	}

	@Override
	public void onSelected() {
		// The first selection with autoLoad set starts a load. Later selections only redraw from
		// cached data, and only once initList has built the list.
		if (this.autoLoad && !this.loading) {
			this.showLoading();
			this.autoLoad = false;
			loadData();
		} else {
			if (helpList != null) {
				this.refreshHelpView();
			}
		}
	}

	@Override
	public void onHide() {
		// Stops the periodic reloads driven by update.
		SecondTicker.getInstance().unregisterObserver(
				EventCodes.HELP_LIST);
	}

	@Override
	public void onRefresh() {
	}
}
