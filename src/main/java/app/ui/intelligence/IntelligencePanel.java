/*
 * Lists the intelligence entries of the page protocol registered as 19010 for one group, chosen by
 * type; type 1 gets one title and empty text, any other value gets the other. Paging works three
 * ways: pull up for the next page, pull down for the previous one, or pick a page in the PageBar.
 * Each of these sets the page on the shared protocol, shows loading and registers for 19010;
 * onProtocolFinished then ends the pull, and on success onRefresh updates the page bar and pull
 * mode. The panel also observes SecondTicker, counting entry start times down by one per tick and
 * asking for page 1 again once one runs out. A row click asks for army details or, for some
 * state-2 rows, an alliance army action.
 */
package app.ui.intelligence;

import app.army.task.AllianceArmyTask;
import app.army.task.ArmyInfoTask;
import app.city.stats.CityIconTables;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.PullRefreshPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.config.FieldInfo;
import app.net.message.config.FieldListResponse;
import app.net.data.ArmyIntelList;
import app.net.data.CityEntry;
import app.net.packet.PageEntry;
import app.net.packet.PageListProtocol;
import app.core.request.ActionRequest;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.PageBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 情报 敌情情报/联盟情报 面板
 */
public class IntelligencePanel extends TabWindow implements Observer, ProtocolListener {

	/**
	 * Created in createContentView; createBottomView and updateRefreshMode use it directly, so
	 * they depend on that having run first.
	 */
	public PullRefreshPanel pullView;
	public IntelligenceAdapter adapter;
	public PageBar listPanel;
	/**
	 * Shared protocol instance fetched once in the constructor; every page request changes it, and
	 * the adapter and page bar read its entries, page index and total.
	 */
	public PageListProtocol info;

	/**
	 * Group selector: it picks the title and empty text, is the key into entriesByKey, and is
	 * passed to every setMode call.
	 */
	public byte type;

	public IntelligencePanel(TabWindow tab, byte type) {
		super(GameActivity.instance, tab);
		setTitleRes(type == 1 ? R.string.S370 : R.string.S10018);
		this.type = type;

		info = (PageListProtocol) GameData.getInstance().getProtocol(19010);

		// Tick updates start as soon as the panel is built; onHide removes this observer.
		SecondTicker.getInstance().registerObserver(EventCodes.INTELLIGENCE_PANEL_TICK, this);
	}

	@Override
	public View createContentView() {
		pullView = new PullRefreshPanel();
		adapter = new IntelligenceAdapter();
		pullView.setAdapter(adapter);
		pullView.setEmptyTextResId((type == 1) ? R.string.no_enemy_info
				: R.string.no_alliance_info);
		pullView.updateEmptyState();
		return pullView.getView();
	}

	@Override
	public View createBottomView() {
		// 构造一个页面底部导航
		listPanel = new PageBar(activity);
		// The pull listener is attached here rather than in createContentView, so pullView must
		// already exist when the bottom view is built.
		pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				PageListProtocol protocol = (PageListProtocol) GameData.getInstance().getProtocol(
						19010);
				// Next page is one past the current index (page 2 requests page 3); the panel
				// registers for the 19010 result to learn when it arrives.
				int page = protocol.pageIndex + 1;
				protocol.setMode(type, page);

				GameActivity.instance.showLoading();
				GameData.getInstance().registerListener(IntelligencePanel.this,
						19010);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				PageListProtocol protocol = (PageListProtocol) GameData.getInstance().getProtocol(
						19010);
				// Previous page is one below the current index; updateRefreshMode enables pulling
				// from the start only while the index is above 1.
				int page = protocol.pageIndex - 1;
				protocol.setMode(type, page);

				GameActivity.instance.showLoading();
				GameData.getInstance().registerListener(IntelligencePanel.this,
						19010);
			}
		});

		// The mode is computed from the current page data once the listener is in place, and again
		// in onRefresh after each successful load.
		this.updateRefreshMode();

		listPanel.setListener(new PageBar.PageSelectListener() {
			@Override
			public void onPageSelected(int page) {
				PageListProtocol protocol = (PageListProtocol) GameData.getInstance().getProtocol(
						19010);
				protocol.setMode(type, page);

				GameActivity.instance.showLoading();
				GameData.getInstance().registerListener(IntelligencePanel.this,
						19010);
			}
		});
		// The page bar starts from whatever page and total the shared protocol holds when the view
		// is built.
		listPanel.setCurrentPage(info.pageIndex);
		listPanel.setPageAmount(info.totalCount);
		return listPanel.getRoot();
	}

	@Override
	public void onHide() {
		// Stops the per-tick countdown while the panel is hidden.
		SecondTicker.getInstance().deleteObserver(this);
	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onDeselected() {

	}

	@Override
	public void onSelected() {

	}

	@Override
	public void onRefresh() {
		listPanel.setCurrentPage(info.pageIndex);
		listPanel.setPageAmount(info.totalCount);
		this.updateRefreshMode();
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		// Only the 19010 result is handled; any other id is ignored.
		switch (protocol.protocolId) {
			case 19010: {
				// The pull animation and the loading indicator end on both success and failure, so
				// a failed load doesn't leave the list stuck refreshing.
				pullView.refreshComplete();
				GameActivity.instance.hideLoading();
				// 成功则刷新汇报列表，失败则提示错误信息
				if (protocol.stateCode == 1) {
					onRefresh();
				} else {
					MainSceneUi.getInstance().animToast.showToast(protocol.errorMessage);
				}
			}
			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Scans keys 0 to 3 of entriesByKey and skips any that are absent, so every group counts
		// down, not only the one on display.
		for (int i = 0; i <= 3; i++) {
			ArrayList<PageEntry> entries = info.entriesByKey.get(i);
			if (entries == null) {
				continue;
			}
			for (int j = 0; j < entries.size(); j++) {
				PageEntry entry = entries.get(j);
				// Entries already expired (negative startTime) or with negative flags are left
				// untouched.
				if (entry.startTime < 0 || entry.flags < 0) {
					continue;
				}

				// One unit per tick: a startTime of 1 becomes 0 on this tick and -1 on the next,
				// and that second step triggers the reload.
				entry.startTime -= 1;
				if (entry.startTime < 0) {
					// On the first expiry the list is redrawn and page 1 of this type is
					// requested; the return skips the remaining entries, which are counted down on
					// later ticks.
					if (pullView != null) {
						adapter.notifyDataSetChanged();
						pullView.updateEmptyState();
					}
					PageListProtocol protocol = (PageListProtocol) GameData.getInstance().getProtocol(19010);
					//重新取得当前信息
					protocol.setMode(type, 1);
					GameActivity.instance.showLoading();
					GameData.getInstance().registerListener(this, 19010);

					return;
				}

			}
		}
		// Ordinary tick: redraw so the countdown texts change.
		if (pullView != null) {
			adapter.notifyDataSetChanged();
			pullView.updateEmptyState();
		}

	}

	/**
	 * The row count comes from info.entryCount while rows are read from entriesByKey at key type;
	 * getItem returns the position, not an entry.
	 */
	public class IntelligenceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return info.entryCount;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Colors the type, state and target-type texts together; for rows outside state 2, the
		 * type text is then set to golden.
		 */
		public final void setRowColor(IntelligenceHolder holder, int color) {
			holder.typeText.setTextColor(color);
			holder.stateText.setTextColor(color);
			holder.targetType.setTextColor(color);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			Context context = activity;
			IntelligenceHolder holder;
			if (convertView == null) {
				convertView = View
						.inflate(context, R.layout.intelligence_list_item_army, null);
				holder = new IntelligenceHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.img_intell_icon);
				holder.typeText = (TextView) convertView.findViewById(R.id.txt_intell_type);
				holder.stateText = (TextView) convertView.findViewById(R.id.txt_intell_state);
				holder.targetIcon = (ImageView) convertView.findViewById(R.id.img_target_icon);
				holder.targetType = (TextView) convertView.findViewById(R.id.txt_target_type);
				holder.targetPos = (TextView) convertView.findViewById(R.id.txt_target_pos);
				holder.row = convertView.findViewById(R.id.llayout_remain_time);
				holder.remainTime = (TextView) convertView.findViewById(R.id.txt_remain_time);

				convertView.setTag(holder);
			} else {
				holder = (IntelligenceHolder) convertView.getTag();
			}

			// Position indexes the list stored under this panel's type.
			final PageEntry entry = info.entriesByKey.get(type).get(position);

			int[] alarmResIds = CityIconTables.tipIds;
			String[] resIds = CityIconTables.assetKeys;

			// A non-negative flags value indexes both CityIconTables arrays (icon asset key and
			// tip string); a negative one shows the fallback text and the default drawable.
			if (entry.flags >= 0) {
				ImageLoader.showImage(resIds[entry.flags], SpriteType.intelligence, holder.icon);
				holder.typeText.setText(alarmResIds[entry.flags]);
			} else {
				holder.typeText.setText(R.string.S10198);
				holder.icon.setImageResource(R.drawable.net_img_default);
			}

			// The target text is shown only when size is non-negative; otherwise the fallback
			// string is used.
			IntelligenceItemUtil.loadIcon(holder.targetIcon, entry.size, entry.label);
			String targetType = (entry.size >= 0) ? entry.text : context.getText(R.string.S10198).toString();
			// Rank 12 with priority 34 shows "[12,34]"; a rank of 0 or below leaves the position
			// blank.
			String targetPos = (entry.rank > 0) ? ("[" + entry.rank + "," + entry.priority + "]") : "";

			holder.targetType.setText(targetType);
			holder.targetPos.setText(targetPos);
			// startTime is multiplied by 1000 before formatting, so 90 becomes 90000; the long
			// literal keeps the product in long.
			long remainTime = entry.startTime * 1000L;
			String s = GameUtils.formatCountdown(remainTime);

			holder.remainTime.setText(s);
			// The countdown shows only for positive time with valid flags; INVISIBLE keeps the
			// text's space, while GONE collapses the whole row.
			if (entry.startTime > 0 && entry.flags >= 0) {
				holder.remainTime.setVisibility(View.VISIBLE);
				holder.row.setVisibility(View.VISIBLE);
			} else {
				holder.remainTime.setVisibility(View.INVISIBLE);
				holder.row.setVisibility(View.GONE);
			}

			// 状态
			int[] stateResIds = CityIconTables.statusTextIds;
			// A negative state falls back to the text at index 4.
			if (entry.state >= 0) {
				holder.stateText.setText(stateResIds[entry.state]);
			} else {
				holder.stateText.setText(stateResIds[4]);
			}
			// State-2 rows are red and first get the plain army-info click, which may be replaced
			// below; they return early and skip the white and golden colors and the operation 93
			// listener further down.
			if (entry.state == 2) {
				view_click_ArmyInfo(convertView, entry);
				setRowColor(holder, context.getResources().getColor(R.color.red));

				ArmyIntelList list = (ArmyIntelList) GameData.getInstance().getProtocol(2001);
				FieldListResponse fieldInfo = (FieldListResponse) GameData.getInstance().getProtocol(15006 );

				// 目标坐标上是否有城池或资源田
				for (int i = 0; i < list.count; i++) {
					// The first matching city sets isActive and stops; each non-matching city
					// before it sets it false, and with no cities the value from an earlier bind
					// stays.
					CityEntry cityEntry = list.cities.get(i);
					if (cityEntry.x == entry.rank &&
							cityEntry.y == entry.priority) {
						entry.isActive = true;
						break;
					} else {
						entry.isActive = false;
					}

				}
				// Fields from protocol 15006 are checked only when no city matched.
				if (!entry.isActive) {
					for (int i = 0; i < fieldInfo.fieldCount; i++) {
						FieldInfo field = fieldInfo.fields.get(i);
						if (field.posX == entry.rank &&
								field.posY == entry.priority) {
							entry.isActive = true;
							break;
						} else {
							entry.isActive = false;
						}
					}
				}
				// isSilent is worked out the same way, matching cities against (code, index)
				// instead of (rank, priority).
				for (int i = 0; i < list.count; i++) {
					CityEntry entryCity = list.cities.get(i);
					if (entryCity.x == entry.code &&
							entryCity.y == entry.index) {
						entry.isSilent = true;
						break;
					} else {
						entry.isSilent = false;
					}

				}

				// When either match holds, the click is replaced with operation 95 using endTime
				// as battleId; baseWindow is closed before the task runs.
				if (entry.isSilent || entry.isActive) {
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							SoundPlayer.playButtonSound((byte) 0);
							ActionRequest request = new ActionRequest();
							request.battleId = entry.endTime;
							request.operation = 95;
							baseWindow.closeWindow();
							new AllianceArmyTask(request).execute();
						}
					});
				}
				// State-2 rows never show the countdown text, whatever the check above decided.
				holder.remainTime.setVisibility(View.INVISIBLE);
				return convertView;
			} else {
				// Other states are set to white with a golden type text, which also overwrites the
				// red left on a recycled state-2 row.
				setRowColor(holder, context.getResources().getColor(R.color.white));
				holder.typeText.setTextColor(context.getResources().getColor(R.color.golden));
			}

			// Operation 93 with sourceWindow set to this panel, unlike the state-2 listener, which
			// leaves sourceWindow unset.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SoundPlayer.playButtonSound((byte) 0);
					ActionRequest request = new ActionRequest();
					request.operation = 93;
					request.targetId = entry.id;
					request.sourceWindow = IntelligencePanel.this;
					request.option = 0;
					new ArmyInfoTask(request).execute();
				}
			});

			return convertView;
		}

		public class IntelligenceHolder {

			public View row;
			public ImageView icon;
			public ImageView targetIcon;
			public TextView typeText;
			public TextView stateText;
			public TextView targetType;
			public TextView targetPos;
			public TextView remainTime;
		}

		/**
		 * Sets the operation 93 army-info click without a sourceWindow; only state-2 rows use it.
		 */
		private void view_click_ArmyInfo(View convertView, final PageEntry entry) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SoundPlayer.playButtonSound((byte) 0);

					ActionRequest request = new ActionRequest();
					request.operation = 93;
					request.targetId = entry.id;
					request.option = 0;
					new ArmyInfoTask(request).execute();
				}
			});
		}

	}

	/**
	 * Index at most 1 and at or above the total gives DISABLED (page 1 of 1); index at most 1 with
	 * more pages gives PULL_FROM_END (1 of 3); above 1 and below the total gives BOTH (2 of 3);
	 * otherwise PULL_FROM_START (3 of 3).
	 */
	public final void updateRefreshMode() {
		PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.DISABLED;
		int current = info.pageIndex;
		int total = info.totalCount;
		if (current <= 1) {
			if (current >= total) {
				mode = PullToRefreshBase.Mode.DISABLED;
			} else {
				mode = PullToRefreshBase.Mode.PULL_FROM_END;
			}
		} else {
			if (current < total) {
				mode = PullToRefreshBase.Mode.BOTH;
			} else {
				mode = PullToRefreshBase.Mode.PULL_FROM_START;
			}
		}
		pullView.setRefreshMode(mode);
	}

}
