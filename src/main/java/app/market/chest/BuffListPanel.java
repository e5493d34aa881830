/*
 * Lists all buffs in a tab window: first a fixed number of rows described by DetailStyles, all
 * drawn from the state object in slot 8022, then one row per ChannelManager channel. The adapter
 * observes SecondTicker and redraws the whole list on each tick, from createContentView until
 * onHide. Clicking a row starts a LimitBuyRequest with that row's id and entry. onSelected and
 * onRefresh redraw the list and refresh the VIP info panel.
 */
package app.market.chest;

import app.battle.model2.ChannelManager;
import app.battle.model2.ChannelTimer;
import app.game.action.GameUtils;
import app.game.hud.CountdownView;
import app.game.hud.GameListFactory;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.message.reply.BuffStateInfo;
import app.timer.SecondTicker;
import app.ui.detail.DetailStyles;
import app.ui.dialog.TabWindow;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

public class BuffListPanel extends TabWindow {
	/** BUFF的信息面板 */
	public final VipBottomPanel infoPanel;

	public BuffAdapter adapter;

	public DetailStyles buffCatalog;

	public BuffListPanel() {
		super(GameActivity.instance);
		setTitleRes(R.string.S50389);
		infoPanel = new VipBottomPanel(activity);
		buffCatalog = new DetailStyles(activity);
	}

	@Override
	public View createContentView() {
		// The adapter reads its counts and the channel map once, here, when the content view is
		// built.
		adapter = new BuffAdapter();

		ListView listView = GameListFactory.createGameList(adapter);
		// 去除条目间的分隔间距
		listView.setDividerHeight(0);

		// Removed again in onHide, which stops the per-second redraw.
		SecondTicker.getInstance().addObserver(adapter);
		return listView;
	}

	/**
	 * BUFF列表适配器
	 */
	public class BuffAdapter extends BaseAdapter implements Observer {

		/**
		 * Channel rows follow this SparseArray's index order, which is ascending key order.
		 */
		public SparseArray<ChannelTimer> buffEntries;

		/**
		 * The number of leading fixed rows. The DetailStyles arrays indexed by position must have
		 * at least this many entries.
		 */
		public int fixedCount;

		public BuffStateInfo buffState;

		public BuffAdapter() {
			fixedCount = buffCatalog.getLayoutType();
			buffEntries = ChannelManager.getInstance().getChannels();
			buffState = (BuffStateInfo) GameData.getInstance().get(8022);
		}

		@Override
		public int getCount() {
			// With 3 channels and fixedCount 1 the list has 4 rows: row 0 is fixed, and rows 1 to
			// 3 read valueAt(0) to valueAt(2).
			return buffEntries.size() + fixedCount;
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
			// Recycled views reuse their holder from the tag, so every holder field is set again
			// below for the new position.
			BuffItemViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity)
						.inflate(R.layout.buff_item_layout, null);
				holder = new BuffItemViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.item_name);
				holder.stateView = (TextView) convertView
						.findViewById(R.id.item_state);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.item_icon);
				holder.descView = (TextView) convertView.findViewById(R.id.item_des);
				convertView.setTag(holder);
			} else {
				holder = (BuffItemViewHolder) convertView.getTag();
			}

			String content;

			// Fixed rows put the expiry countdown in the name line and the end countdown in the
			// state line.
			if (position < fixedCount) {
				content = activity.getString(DetailStyles.hintIds[position]);
				long countdown = buffState.expireTime
						- CountdownView.getServerTime();
				if (countdown > 0) {
					if (countdown >= 86400000L) {
						holder.nameView
								.setText(activity
										.getString(
												R.string.nv01s655,
												GameUtils.formatDateTime(buffState.expireTime)));
					} else {
						holder.nameView
								.setText(activity
										.getString(
												R.string.nv01s655,
												GameUtils.formatDuration(countdown)));
					}
					long end = buffState.endTime
							- CountdownView.getServerTime();
					// Checked after expiry, so an end time that has passed shows the plain string
					// while expiry is still counting down.
					if (end >= 86400000L) {
						holder.stateView
								.setText(activity
										.getString(
												R.string.nv01s682,
												GameUtils.formatDateTime(buffState.endTime)));
					} else if (end <= 0) {
						holder.stateView.setText(R.string.nv01s656);
					} else {
						holder.stateView
								.setText(activity
										.getString(
												R.string.nv01s665,
												GameUtils.formatDuration(end)));
					}
				} else {
					// When the expiry has passed, the name falls back to the catalog title and the
					// state to the plain string.
					holder.nameView.setText(DetailStyles.titleIds[position]);
					holder.stateView.setText(R.string.nv01s656);
				}
				ImageLoader.showImageById(DetailStyles.zeroIds[position], SpriteType.buff, holder.iconView);
				// -999 and a null entry mark a fixed row for the click handler.
				holder.buffId = -999;
				holder.entry = null;
			} else {
				ChannelTimer entry = buffEntries.valueAt(position - fixedCount);
				int id = buffEntries.keyAt(position - fixedCount);

				// 物品标题
				String title = activity.getString(ChannelManager.getInstance().toTitleRes(id));
				holder.nameView.setText(title);

				content = entry.getLabel();

				// 计算BUFF生效时间
				if (!entry.isActive()) {
					holder.stateView.setText(R.string.nv01s656);
				} else {
					long countDown = entry.getRemainingMillis();
					// Uses the same one-day rule as BuffInfoPanel.refreshState, so both views
					// agree on date versus duration.
					if (countDown > 86400000L) {
						holder.stateView
								.setText(activity
										.getString(
												R.string.nv01s682,
												GameUtils.formatDateTime(entry.getEndTime())));
					} else {
						holder.stateView
								.setText(activity
										.getString(
												R.string.nv01s665,
												GameUtils.formatDuration(countDown)));
					}
				}

				ImageLoader.showImageById(ChannelManager.getInstance().toType(id), SpriteType.buff, holder.iconView);
				holder.buffId = id;
				holder.entry = entry;
			}
			// 条目点击
			holder.position = position;
			// The holder is the click listener, so a click sends whatever buffId and entry were
			// bound last.
			convertView.setOnClickListener(holder);

			holder.descView.setText(content);

			// 设置条目背景色,偶数条目背景浅色,奇数条目深色
			convertView.setBackgroundResource((position % 2 == 0) ? R.drawable.bg_selector_list_item
							: R.drawable.bg_selector_list_item_dark);

			return convertView;
		}

		@Override
		public void update(Observable observable, Object data) {
			// Called by SecondTicker each second; a full redraw recomputes every countdown.
			notifyDataSetChanged();
		}

		public class BuffItemViewHolder implements View.OnClickListener {
			// Buff名称
			public TextView nameView;

			// Buff状态（激活到期时间）
			public TextView stateView;

			// Buff Icon
			public ImageView iconView;

			// Buff描述
			public TextView descView;

			public int position;

			// Buff ID
			public int buffId;

			public ChannelTimer entry;

			@Override
			public void onClick(View v) {
				// buffId is -999 and entry is null for fixed rows.
				new LimitBuyRequest(BuffListPanel.this, buffId, entry).execute();
			}

		}

	}

	@Override
	public View createBottomView() {
		return null;
	}
	@Override
	public void onRemove() {
	}
	@Override
	public void onHide() {
		// Pairs with the addObserver in createContentView.
		SecondTicker.getInstance().deleteObserver(adapter);
	}
	@Override
	public void onDeselected() {
	}
	@Override
	public void onSelected() {
		adapter.notifyDataSetChanged();
		infoPanel.refresh();
	}
	@Override
	public void onRefresh() {
		adapter.notifyDataSetChanged();
		infoPanel.refresh();
	}
}
