/*
 * Shows a paged list of current fights taken from a shared resource-state packet and refreshes it
 * on a per-second ticker. The constructor reads the packet, sets page state and copies its items
 * through reloadData, then registers with the ticker; createContentView later builds the
 * GridPagerView backed by ItemAdapter. Each tick counts refreshCountdown down and requests the
 * packet again at zero. A reply runs reloadData and, if the fight count changed, also requests the
 * army list and reselects the owner's first two pages. Tapping a row's enter button closes the
 * window and starts an AllianceArmyTask for that fight.
 */
package ui.menu;

import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.game.client.data.net.armylist.ArmyListRequest;
import app.net.building.BuildingListState;
import app.net.packet.FightShowItem;
import app.net.packet.ResourceStatePacket;
import app.army.task.AllianceArmyTask;
import app.core.request.ActionRequest;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;
import app.game.action.SoundPlayer;
import app.list.GridPagerView;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class FightShowDialog extends TabWindow implements ProtocolListener, GridPagerView.PageRefreshListener, Observer {

	public class ItemAdapter implements GridPagerView.PageDataSource {
		@Override
		public int getCount() {
			return FightShowDialog.this.items.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			if (convertView == null) {
				holder = new ItemHolder();
				LayoutInflater factory = LayoutInflater.from(activity);
				convertView = factory.inflate(R.layout.fightshow_info_list_item, parent, false);

				holder.nameView = (TextView) convertView.findViewById(R.id.fightshow_item_name);

				holder.iconView = (ImageView) convertView.findViewById(R.id.fightshow_item_icon);

				holder.line1 = (ImageView) convertView.findViewById(R.id.info_line_1);
				holder.layout1 = (LinearLayout) convertView.findViewById(R.id.linear_1);
				holder.requireName1 = (TextView) convertView.findViewById(R.id.require_item_name_1);
				holder.requireCount1 = (TextView) convertView.findViewById(R.id.require_item_cnt_1);

				holder.line2 = (ImageView) convertView.findViewById(R.id.info_line_2);
				holder.layout2 = (LinearLayout) convertView.findViewById(R.id.linear_2);
				holder.requireName2 = (TextView) convertView.findViewById(R.id.require_item_name_2);
				holder.requireCount2 = (TextView) convertView.findViewById(R.id.require_item_cnt_2);

				holder.line3 = (ImageView) convertView.findViewById(R.id.info_line_3);
				holder.layout3 = (LinearLayout) convertView.findViewById(R.id.linear_3);
				holder.requireName3 = (TextView) convertView.findViewById(R.id.require_item_name_3);
				holder.requireCount3 = (TextView) convertView.findViewById(R.id.require_item_cnt_3);

				holder.line4 = (ImageView) convertView.findViewById(R.id.info_line_4);
				holder.layout4 = (LinearLayout) convertView.findViewById(R.id.linear_4);
				holder.requireName4 = (TextView) convertView.findViewById(R.id.require_item_name_4);
				holder.requireCount4 = (TextView) convertView.findViewById(R.id.require_item_cnt_4);

				holder.line5 = (ImageView) convertView.findViewById(R.id.info_line_5);
				holder.enterButton = (Button) convertView.findViewById(R.id.button_enter);

				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			holder.item = FightShowDialog.this.items.get(position);
			int typeId = 0;
			// Row 1 always shows the fight type; types 0, 1, 2 and 5 each map to their own string.
			switch (holder.item.type) {
			case 0:
				typeId = R.string.S10278;
				break;
			case 1:
				typeId = R.string.S10279;
				break;
			case 2:
				typeId = R.string.challenge;
				break;
			case 5:
				typeId = R.string.nv01s502;
				break;
			}
			holder.requireName1.setText(R.string.S10607);
			holder.requireCount1.setText(typeId);

			// Every optional row is made visible again first, because a recycled view keeps the
			// visibility left by its previous item. The branches below then hide whatever the
			// current type does not use.
			holder.line3.setVisibility(View.VISIBLE);
			holder.line4.setVisibility(View.VISIBLE);
			holder.line5.setVisibility(View.VISIBLE);
			holder.layout2.setVisibility(View.VISIBLE);
			holder.layout3.setVisibility(View.VISIBLE);
			holder.layout4.setVisibility(View.VISIBLE);
			// Type 5 shows the campaign icon and name with row 1 only. Type 2 adds row 2 with the
			// amount. Every other type picks an icon by targetType and shows rows 1 to 4 for side
			// 0, or rows 1 to 3 for any other side.
			if (holder.item.type == 5) {
				ImageLoader.showImage(holder.item.campaignIcon, SpriteType.campaign, holder.iconView);
				holder.line3.setVisibility(View.GONE);
				holder.line4.setVisibility(View.GONE);
				holder.line5.setVisibility(View.GONE);
				holder.layout2.setVisibility(View.GONE);
				holder.layout3.setVisibility(View.GONE);
				holder.layout4.setVisibility(View.GONE);

				holder.nameView.setText(holder.item.campaignName);
			} else if (holder.item.type == 2) {
				ImageLoader.showImage(holder.item.iconId, SpriteType.cityicon, holder.iconView);
				holder.line4.setVisibility(View.GONE);
				holder.line5.setVisibility(View.GONE);
				holder.layout3.setVisibility(View.GONE);
				holder.layout4.setVisibility(View.GONE);

				holder.nameView.setText(holder.item.targetName);

				holder.requireName2.setText(R.string.nv01s617);
				holder.requireCount2.setText(Integer.toString(holder.item.amount));
			} else {
				byte tempRetype = holder.item.targetType;
				SpriteType ref = null;
				// targetType 1, 4 and 5 each pick their own sprite set; any other value falls back
				// to the map sprites.
				switch (tempRetype) {
				case 1:
					ref = SpriteType.cityicon;
					break;
				case 4:
					ref = SpriteType.legionbuilding;
					break;
				case 5:
					ref = SpriteType.maptile;
					break;
				default:
					ref = SpriteType.map;
					break;
				}
				if (ref != null) ImageLoader.showImage(holder.item.iconId, ref, holder.iconView);

				if (holder.item.side == 0) {
					holder.nameView.setText(holder.item.title);

					holder.requireName2.setText(R.string.S10876);
					holder.requireCount2.setText(holder.item.targetName);

					holder.requireName3.setText(R.string.nv01s033);
					// The position text is built from posX and posY through the S11510 format
					// string.
					holder.requireCount3.setText(activity.getString(R.string.S11510, holder.item.posX, holder.item.posY));

					holder.requireName4.setText(R.string.nv01s617);
					holder.requireCount4.setText(Integer.toString(holder.item.amount));
				} else {
					holder.line5.setVisibility(View.GONE);
					holder.layout4.setVisibility(View.GONE);
					holder.nameView.setText(holder.item.title);
					holder.requireName2.setText(R.string.nv01s033);
					holder.requireCount2.setText(activity.getString(R.string.S11510, holder.item.posX, holder.item.posY));

					holder.requireName3.setText(R.string.nv01s617);
					holder.requireCount3.setText(Integer.toString(holder.item.amount));
				}
			}

			// The holder itself is the click listener, and holder.item was just set to this
			// position's item, so a recycled row always acts on its current item.
			holder.enterButton.setOnClickListener(holder);
			return convertView;
		}

		public class ItemHolder implements View.OnClickListener {
			public TextView nameView;

			public ImageView iconView;

			public ImageView line1;

			public LinearLayout layout1;

			public TextView requireName1;

			public TextView requireCount1;

			public ImageView line2;

			public LinearLayout layout2;

			public TextView requireName2;

			public TextView requireCount2;

			public ImageView line3;

			public LinearLayout layout3;

			public TextView requireName3;

			public TextView requireCount3;

			public ImageView line4;

			public LinearLayout layout4;

			public TextView requireName4;

			public TextView requireCount4;

			public ImageView line5;

			public Button enterButton;

			public FightShowItem item;

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				// Type 5 rows play the sound but start nothing. Other rows close the window, then
				// run the army task with this fight's id as battleId.
				if (item.type != 5) {
					ActionRequest request = new ActionRequest();
					request.battleId = item.id;
					baseWindow.closeWindow();
					new AllianceArmyTask(request).execute();
				}
			}

		}
	}

	public GridPagerView listView;

	public TabWindow2 parentPage;

	public int pageIndex;

	public int pageCount;

	public ResourceStatePacket data;

	public List<FightShowItem> items = new ArrayList<FightShowItem>();

	/**
	 * fightCount at the last sync. A reply with a different fightCount triggers the army-list
	 * requests, and the 19007 reply then stores the new count.
	 */
	public int lastVersion;

	/**
	 * Seconds left until the next automatic request; update lowers it by one on each tick.
	 */
	public byte refreshCountdown = 30;

	/**
	 * Smallest refresh period seen so far. reloadData lowers it from item times, and nothing in
	 * this class raises it again.
	 */
	public byte refreshIntervalSec = 30;

	public GridPagerView.PageDataSource adapter;

	public FightShowDialog(int stringId) {
		super(GameActivity.instance, null);
		setTitleRes(stringId);

		data = (ResourceStatePacket) GameData.getInstance().getPacket(20013);
		lastVersion = data.fightCount;

		// parentPage may be null; the 19007 branch checks it before use.
		parentPage = (TabWindow2) getOwner();

		// Runs before createContentView, so listView is still null and updatePullMode returns
		// early; createContentView calls it again once the view exists.
		reloadData();

		adapter = new ItemAdapter();

		// The ticker observer is added only here and removed in onHide.
		SecondTicker.getInstance().registerObserver(EventCodes.FIGHT_SHOW_TICK, this);
	}

	@Override
	public View createContentView() {
		listView = new GridPagerView(GameActivity.instance, adapter);

		listView.setRefreshing(true);
		listView.setRefreshListener(this);
		listView.setItemCount(pageCount);
		listView.setEmptyTextResId(R.string.nv01s618);
		updatePullMode();
		return listView.getRootView();
	}

	public final void reloadData() {
		data = (ResourceStatePacket) GameData.getInstance().getPacket(20013);

		pageIndex = data.currentPage;
		pageCount = data.totalPages;

		// Shorten the refresh interval to the smallest item time in seconds
		for (int i = 0; i < data.items.size(); i++) {
			long newPiority = data.items.get(i).timeMillis / 1000;
			if (refreshIntervalSec > newPiority) {
				refreshIntervalSec = (byte) newPiority;
			}
		}
		if (refreshIntervalSec < 3) {
			refreshIntervalSec = 2;
		}

		// Pulls the running countdown down to the new interval, so the next request comes sooner.
		// For example, 25 seconds left with an interval of 12 becomes 12.
		if (refreshCountdown > refreshIntervalSec) {
			refreshCountdown = refreshIntervalSec;
		}
		updatePullMode();
		rebuildItems();
	}

	public final void updatePullMode() {
		if (listView == null) return;
		// Page 1 of 1 allows manual refresh only, page 2 of 3 pulls from the end, and page 3 of 3
		// pulls from the start. Any other combination, such as page 0, leaves the mode unchanged.
		if (pageIndex == 1 && pageCount == 1) {
			listView.refreshView.setMode(Mode.MANUAL_REFRESH_ONLY);
		} else if (pageIndex > 0 && pageIndex < pageCount) {
			listView.refreshView.setMode(Mode.PULL_FROM_END);
		} else if (pageIndex == pageCount && pageIndex > 1) {
			listView.refreshView.setMode(Mode.PULL_FROM_START);
		}
	}

	public final void rebuildItems() {
		if (data != null) {
			items.clear();
			// Items are copied into new objects, so later changes to the shared packet do not
			// alter the rows. With a fightCount of 0 the list stays empty even if the packet still
			// holds items.
			if (data.fightCount > 0) {
				int count = data.items.size();
				FightShowItem i;
				for (int j = 0; j < count; j++) {
					i = data.items.get(j);
					items.add(new FightShowItem(i.id, i.type, i.side, i.targetName, i.targetType, i.title, i.posX, i.posY, i.iconId, i.amount, i.status, i.campaignName, i.campaignIcon));
				}
			}
		}
	}

	// 刷新标题栏的icon
	public final void updateLoadingState() {
		BuildingListState buildingStates = (BuildingListState) GameData.getInstance().getPacket(26001);
		if (buildingStates == null)
			return;

		SparseIntArray collection = buildingStates.states;
		// Entry 7 of the building states decides the title icon: 1 shows the yellow progress icon,
		// and any other value hides it.
		if (collection.get(7) == 1) {
			setIconResource(R.drawable.game_progress_yellow);
		} else {
			setIconVisible(false);
		}

		if (getOwner() == null)
			return;
		// The owner is cast to InfoPanel. When its tab 2 is selected, entry 7 is reset to 0 and
		// the icon is hidden.
		int selectedTab = ((InfoPanel) getOwner()).getSelectedIndex();
		if (selectedTab == 2) {
			collection.put(7, 0);
			setIconVisible(false);
		}
	}

	@Override
	public View createBottomView() {
		return null;
	}

	@Override
	public void onHide() {
		SecondTicker.getInstance().deleteObserver(this);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onSelected() {
		updateLoadingState();
		listView.refreshPages();
	}

	@Override
	public void onDeselected() {
	}

	@Override
	public void onProtocolFinished(Protocol packet) {
		switch (packet.protocolId) {
		case 20013:
			// A failed reply, or one that arrives before the list view exists, is ignored and
			// leaves the loading indicator as it is.
			if (packet.stateCode != 1 || listView == null) return;
			reloadData();
			listView.refreshPages();

			listView.refreshView.onRefreshComplete();
			// When the fight count changed, the method returns before hideLoading; that call then
			// runs when the 19007 reply arrives.
			if (lastVersion != data.fightCount) {
				ArmyListRequest armyList = (ArmyListRequest) GameData.getInstance().getPacket(19008);
				armyList.setParams((byte) -1, armyList.param);
				GameData.getInstance().request(this, 19008, 19007);
				return;
			}
			break;
		case 19007:
			if (parentPage != null) {
				// Pages 0 and 1 of the parent are reselected so they reload after the army list
				// changes.
				parentPage.getPage(0).onSelected();
				parentPage.getPage(1).onSelected();
			}
			lastVersion = data.fightCount;
			break;
		default:
			return;
		}
		GameActivity.instance.hideLoading();
	}

	@Override
	public void onEnd() {
	}

	@Override
	public void update(Observable observable, Object data) {
		if (items != null) {
			refreshCountdown--;
			// At zero the countdown resets to 30, not to refreshIntervalSec. A successful reply's
			// reloadData then lowers it to the interval.
			if (refreshCountdown <= 0) {
				refreshCountdown = 30;
				GameData.getInstance().request(this, 20013);
			}
		}

		// The pages are redrawn on every tick, even when no request is sent.
		if (listView != null) {
			listView.refreshPages();

			listView.refreshView.onRefreshComplete();
		}
	}
}
